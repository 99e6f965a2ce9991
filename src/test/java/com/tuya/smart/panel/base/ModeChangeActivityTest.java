package com.tuya.smart.panel.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.app.Dead;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.homepage.DeviceCloudFixtureAccess;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.ModeChangeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * "Mode switch" on a device's "more" page: the mode data point's row shows the current mode; the
 * bottom chooser switches it (choosing the current mode again sends nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class ModeChangeActivityTest {

    @Before
    public void setUp() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        DeviceCloudFixtureAccess.signInWithDevices();
        // the plug's product gets a scene key and a mode point that switches key 1 between the two
        Store.get().products.get("p-plug").getJSONObject("schemaInfo").put("schema",
                "[{\"id\":\"1\",\"code\":\"switch_1\",\"name\":\"Key 1\",\"type\":\"obj\",\"mode\":\"rw\","
                + "\"property\":\"{\\\"type\\\":\\\"bool\\\"}\"},"
                + "{\"id\":\"2\",\"code\":\"scene_1\",\"name\":\"Scene key 1\",\"type\":\"obj\",\"mode\":\"rw\","
                + "\"property\":\"{\\\"type\\\":\\\"bool\\\"}\"},"
                + "{\"id\":\"101\",\"code\":\"mode_1\",\"name\":\"Mode 1\",\"type\":\"obj\",\"mode\":\"rw\","
                + "\"property\":\"{\\\"type\\\":\\\"enum\\\",\\\"range\\\":[\\\"switch_1\\\",\\\"scene_1\\\"]}\"}]");
        Store.get().devices.get("plug-1").getJSONObject("dps").put("101", "switch_1");
        FusionSdk.getFusionDevCacheManager().onDestroy(); // devices of the same ids that earlier tests cached
        // the home detail fills the fusion device cache (on a worker thread), as the home page does
        FusionSdk.newFusionHomeInstance(8101L).getHomeDetail(null);
        for (int i = 0; i < 100 && FusionSdk.getFusionDevCacheManager().getFusionDevByThirdDevId("plug-1") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    private static String cloudMode() {
        synchronized (Store.get()) {
            return Store.get().devices.get("plug-1").getJSONObject("dps").getString("101");
        }
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void choose(ModeChangeActivity page, int index) {
        row(page.mRecyclerView, 0).findViewById(R.id.fl_item).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView items = chooser.findViewById(com.tuya.smart.uispecs.R.id.rv_text);
        row(items, index).findViewById(com.tuya.smart.uispecs.R.id.tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesTheDeviceToSceneMode() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(from, "panel_more").putString("extra_panel_dev_id", "plug-1"));
        DevPanelMoreActivity more = Robolectric.buildActivity(DevPanelMoreActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        View modeRow = more.findViewById(R.id.tv_panel_more_mode_change);
        assertEquals(View.VISIBLE, modeRow.getVisibility());
        modeRow.performClick();
        Intent started = shadowOf(more).getNextStartedActivity();
        ModeChangeActivity page = Robolectric.buildActivity(ModeChangeActivity.class, started).setup().get();

        assertEquals(1, page.mAdapter.getItemCount());
        View first = row(page.mRecyclerView, 0);
        assertEquals("\u200eKey 1", ((TextView) first.findViewById(R.id.menu_list_title)).getText().toString());
        assertEquals("开关模式", ((TextView) first.findViewById(R.id.menu_list_sub_title)).getText().toString());

        // the current mode chosen again: nothing is sent
        choose(page, 0);
        assertEquals("switch_1", cloudMode());

        choose(page, 1);
        for (int i = 0; i < 50 && "switch_1".equals(cloudMode()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        assertEquals("scene_1", cloudMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        first = row(page.mRecyclerView, 0);
        assertEquals("场景模式", ((TextView) first.findViewById(R.id.menu_list_sub_title)).getText().toString());
    }
}
