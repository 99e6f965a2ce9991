package com.tuya.smart.scene;

import static com.tuya.smart.scene.SceneCreateTest.idle;
import static com.tuya.smart.scene.SceneCreateTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.R;
import com.tuya.smart.list.ui.view.SceneHomeListFragment;
import com.tuya.smart.scene.base.manager.SceneClickExecuteManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * Running a tap-to-run scene from the scene tab opens its run page; the plug its action names turns on
 * and the page marks the action done.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneExecuteTest {

    @Before
    public void setUp() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        Cloud.reset();
        signInWithDevices();
    }

    /** The device area's signed-in home with a plug and a lamp, loaded into the fusion cache. */
    static void signInWithDevices() {
        com.tuya.smart.homepage.DeviceCloudFixtureAccess.signInWithDevices();
        // the home screen loads the home's detail (rooms, devices) into the fusion cache
        for (int i = 0; i < 100 && com.tuya.iotfusion.sdk.FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId("plug-1") == null; i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    @Test
    public void runningASceneShowsItsActionDoneAndThePlugOn() {
        JSONObject call = JSON.parseObject("{\"ruleExpr\":{\"name\":\"Evening\",\"conditions\":[],\"actions\":"
                + "[{\"entityId\":\"plug-1\",\"entityName\":\"Desk plug\",\"actionExecutor\":\"dpIssue\",\"executorProperty\":{\"1\":true}}]}}");
        call.put("homeId", String.valueOf(SceneCreateTest.homeOf()));
        String id;
        try {
            id = ((JSONObject) Cloud.call("scene.m.save", "2.0", call, null, true)).getString("id");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SceneHomeListFragment tab = SceneHomeListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();

        SceneClickExecuteManager.getInstance().onItemClick(host,
                SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(id), 1, false, 0);
        MatrixSceneExecuteActivity run = open(host, MatrixSceneExecuteActivity.class);

        assertTrue(Store.get().devices.get("plug-1").getJSONObject("dps").getBooleanValue("1"));
        assertEquals(run.getString(R.string.ty_smart_scene_dialog_title), run.mName.getText().toString());
        assertEquals(1, run.mTasks.getChildCount());
        assertEquals("Desk plug  " + run.getString(R.string.scene_execute_done), ((TextView) run.mTasks.getChildAt(0)).getText().toString());
    }
}
