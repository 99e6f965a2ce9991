package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.R;
import com.tuya.smart.list.ui.view.SceneHomeListFragment;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.OperateListActivity;
import com.tuya.smart.scene.base.manager.SceneClickExecuteManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;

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
 * A tap-to-run scene whose action switches a device's data point: device, function, value, save; running
 * it switches the stand-in device.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneDeviceActionTest {

    @Before
    public void setUp() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        Cloud.reset();
        com.tuya.smart.homepage.DeviceCloudFixtureAccess.signInWithDevices();
        // the home screen loads the home's detail (rooms, devices) into the fusion cache
        for (int i = 0; i < 100 && com.tuya.iotfusion.sdk.FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId("plug-1") == null; i++) {
            SceneCreateTest.idle();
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
    public void aTapToRunSceneSwitchesThePlugOn() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SceneHomeListFragment tab = SceneHomeListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        SceneCreateTest.idle();
        tab.tvAddScene.performClick();
        SmartCreateActivity create = SceneCreateTest.open(host, SmartCreateActivity.class);
        create.findViewById(R.id.tv_create_manual).performClick();
        SceneCreateTest.idle();

        create.findViewById(R.id.tv_action_device).performClick();
        DeviceChooseActivity devices = SceneCreateTest.open(create, DeviceChooseActivity.class);
        View plug = null;
        for (int i = 0; i < devices.mList.getChildCount(); i++) {
            if ("Desk plug".equals(((TextView) devices.mList.getChildAt(i)).getText().toString())) {
                plug = devices.mList.getChildAt(i);
            }
        }
        assertNotNull(plug);
        plug.performClick();
        ActionCreateListActivity functions = SceneCreateTest.open(devices, ActionCreateListActivity.class);
        assertEquals(2, functions.mList.getChildCount());
        // "next" with no value chosen adds nothing
        functions.findViewById(R.id.btn_list_next).performClick();
        SceneCreateTest.idle();
        assertFalse(functions.isFinishing());

        functions.mList.getChildAt(0).performClick();
        OperateListActivity values = SceneCreateTest.open(functions, OperateListActivity.class);
        assertEquals(2, values.mList.getChildCount());
        values.mList.getChildAt(0).performClick();
        SceneCreateTest.idle();
        functions.findViewById(R.id.btn_list_next).performClick();
        SceneCreateTest.idle();

        SmartEditActivity editor = SceneCreateTest.open(create, SmartEditActivity.class);
        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("Plug on");
        editor.findViewById(R.id.btn_save).performClick();
        SceneCreateTest.idle();
        JSONObject saved = SceneCreateTest.scene("Plug on");
        assertNotNull(saved);
        JSONObject action = saved.getJSONArray("actions").getJSONObject(0);
        assertEquals("plug-1", action.getString("entityId"));
        assertTrue(action.getJSONObject("executorProperty").getBooleanValue("1"));

        SceneClickExecuteManager.getInstance().onItemClick(host,
                SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(saved.getString("id")), 1, false, 0);
        SceneCreateTest.idle();
        assertTrue(Store.get().devices.get("plug-1").getJSONObject("dps").getBooleanValue("1"));
    }
}
