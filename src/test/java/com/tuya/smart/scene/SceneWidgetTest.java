/*
 * Places the scene control widget after logging in. It checks that the widget's grid lists only
 * the tap-to-run scene and that a grid-tap broadcast runs that scene. await polls a condition
 * while idling, because the widget's data and the scene run both arrive later. tearDown releases
 * the executor's presenter and its handler looper, clears the static data manager, widget ids and
 * cached beans, and resets the cloud, since these static holders would otherwise carry over into
 * the next test.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.scenewidget.SceneControlExecutor;
import com.tuya.smart.scenewidget.SceneDataManager;
import com.tuya.smart.scenewidget.SceneWidgetHelper;
import com.tuya.smart.scenewidget.provider.SceneControlWidgetProvider;
import com.tuya.smart.scenewidget.service.SceneGridWidgetService;
import com.tuya.smart.scenewidget.utils.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.devices.StandinDevices;
import unnamed.KeyValueCache;

/**
 * The home-screen widget: placed on the launcher after login, it lists the home's tap-to-run scenes (not its
 * automations); tapping a cell runs the scene, and the plug it names turns on.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneWidgetTest {
    Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        if (SceneControlExecutor.instance != null) {
            // logged out: the widget's presenter lets go of the family, device and scene listeners
            SceneControlExecutor.instance.mPresenter.onAccountChanged();
            SceneControlExecutor.instance.mPresenter.onDestroy();
            // quitSafely stops the handler's looper once the messages already due have been
            // handled.
            SceneControlExecutor.instance.mServiceHandler.getLooper().quitSafely();
            SceneControlExecutor.instance = null;
        }
        // Nulling the static instance lets the next test build a fresh one.
        SceneDataManager.sIconDataManager = null;
        SceneWidgetHelper.removeAllWidgetIds();
        KeyValueCache.remove(SceneDataManager.KEY_PRE_CACHE_BEANS_SIZE);
        KeyValueCache.remove(SceneDataManager.KEY_PRE_CACHE_BEANS);
        Cloud.reset();
    }

    static void await(BooleanSupplier done) {
        // Polls up to 100 times, idling and then sleeping 20 ms each pass, which is about two
        // seconds in all. The final assertTrue fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            AppStart.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than dropping it.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aTapOnTheWidgetRunsTheScene() {
        SceneStart.home("13500000221");
        String plug = SceneStart.device(StandinDevices.PLUG);
        String id = SceneStart.scene("Plug on", plug, "1", true);
        SceneStart.scene("Plug at seven", plug, "1", true, SceneStart.timer("07:00"));
        AppStart.logIn("13500000221", SceneStart.PASSWORD);
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(SceneControlWidgetProvider.class, R.layout.widget_scene_control_widget);
        // Only one entry even though two scenes exist: the automation "Plug at seven" is left out.
        await(() -> SceneDataManager.getInstance().getData().size() == 1);

        SceneGridWidgetService.GridFactory grid = new SceneGridWidgetService.GridFactory(app);
        // The factory is built directly and onCreate is called by hand, the way a launcher would,
        // so that its cells can be read.
        grid.onCreate();
        assertEquals(1, grid.getCount());
        // apply inflates the RemoteViews into a throwaway parent so that the name's text can be
        // read.
        TextView name = grid.getViewAt(0).apply(app, new FrameLayout(app)).findViewById(R.id.tv_name);
        assertEquals("Plug on", name.getText().toString());

        Intent tap = new Intent(Constant.WIDGET_ACTION_GRID_CLICK).setClass(app, SceneControlWidgetProvider.class);
        // The tap's extra is a JSON object that holds only the scene id.
        tap.putExtra(Constant.WIDGET_OPERATE_CLICK_DATA, "{\"id\":\"" + id + "\"}");
        app.sendBroadcast(tap);
        // Success shows in the Store: the plug's dp "1" turns true.
        await(() -> Store.get().devices.get(plug).getJSONObject("dps").getBooleanValue("1"));
    }
}
