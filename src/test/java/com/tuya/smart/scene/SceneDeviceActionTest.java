package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.OperateListActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.scene.main.view.SceneListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;
import standin.devices.StandinDevices;

/**
 * A tap-to-run scene whose action switches a device's data point, made from the Smart tab's "Add scene":
 * the home's devices (after login), the plug's functions and values, save; its card then switches the
 * stand-in plug on.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneDeviceActionTest {

    @After
    public void tearDown() {
        SceneStart.close();
    }

    @Test
    public void aTapToRunSceneSwitchesThePlugOn() {
        SceneStart.home("13500000191");
        String plug = SceneStart.device(StandinDevices.PLUG);
        SceneStart.device(StandinDevices.LIGHT);
        SceneListFragment tab = SceneStart.smartTab("13500000191");
        AppStart.click(tab.getView(), "Add scene");
        SmartCreateActivity create = SceneStart.next(tab.getActivity(), SmartCreateActivity.class);
        create.findViewById(R.id.tv_create_manual).performClick();
        AppStart.idle();
        create.findViewById(R.id.tv_action_device).performClick();
        AppStart.idle();
        DeviceChooseActivity devices = SceneStart.next(create, DeviceChooseActivity.class);
        assertEquals(2, devices.mList.getChildCount());
        AppStart.click(devices.mList, "Smart Plug");
        ActionCreateListActivity functions = SceneStart.next(devices, ActionCreateListActivity.class);
        assertEquals(2, functions.mList.getChildCount());
        // "next" with no value chosen adds nothing
        functions.findViewById(R.id.btn_list_next).performClick();
        AppStart.idle();
        assertFalse(functions.isFinishing());

        functions.mList.getChildAt(0).performClick();
        AppStart.idle();
        OperateListActivity values = SceneStart.next(functions, OperateListActivity.class);
        assertEquals(2, values.mList.getChildCount());
        values.mList.getChildAt(0).performClick();
        AppStart.idle();
        functions.findViewById(R.id.btn_list_next).performClick();
        AppStart.idle();

        SmartEditActivity editor = SceneStart.next(create, SmartEditActivity.class);
        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("Plug on");
        editor.findViewById(R.id.btn_save).performClick();
        AppStart.idle();
        JSONObject action = SceneStart.named("Plug on").getJSONArray("actions").getJSONObject(0);
        assertEquals(plug, action.getString("entityId"));
        assertTrue(action.getJSONObject("executorProperty").getBooleanValue("1"));

        SceneCreateTest.card(tab, "Plug on").performClick();
        AppStart.idle();
        assertTrue(Store.get().devices.get(plug).getJSONObject("dps").getBooleanValue("1"));
    }
}
