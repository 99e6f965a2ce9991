package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.OperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionListActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.scene.main.view.SceneListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Store;
import standin.devices.StandinDevices;

/**
 * Automations with a device condition, made from the Smart tab's "Add scene" -> "Device state changes": the
 * sensor's temperature above 30 °C switches the plug on, the plug switched on switches the light on; each
 * fires when its stand-in device reports that state.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneDeviceConditionTest {

    @After
    public void tearDown() {
        SceneStart.close();
    }

    private static boolean on(String devId, String dp) {
        return Store.get().devices.get(devId).getJSONObject("dps").getBooleanValue(dp);
    }

    /** "Add scene" -> a device's condition (chosen on its page by condition), then the switch of another device on. */
    private static void automation(SceneListFragment tab, String device, String point, java.util.function.Consumer<Activity> condition,
                                   String target, String name) {
        AppStart.click(tab.getView(), "Add scene");
        SmartCreateActivity create = SceneStart.next(tab.getActivity(), SmartCreateActivity.class);
        create.findViewById(R.id.tv_create_device).performClick();
        AppStart.idle();
        DeviceChooseActivity devices = SceneStart.next(create, DeviceChooseActivity.class);
        AppStart.click(devices.mList, device);
        ConditionListActivity points = SceneStart.next(devices, ConditionListActivity.class);
        AppStart.click(points.mList, point);
        condition.accept(points);

        create.findViewById(R.id.tv_action_device).performClick();
        AppStart.idle();
        devices = SceneStart.next(create, DeviceChooseActivity.class);
        AppStart.click(devices.mList, target);
        ActionCreateListActivity functions = SceneStart.next(devices, ActionCreateListActivity.class);
        functions.mList.getChildAt(0).performClick();
        AppStart.idle();
        OperateListActivity values = SceneStart.next(functions, OperateListActivity.class);
        AppStart.click(values.mList, "ON");
        functions.findViewById(R.id.btn_list_next).performClick();
        AppStart.idle();
        SmartEditActivity editor = SceneStart.next(create, SmartEditActivity.class);
        ((EditText) editor.findViewById(R.id.et_scene_name)).setText(name);
        editor.findViewById(R.id.btn_save).performClick();
        AppStart.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppStart.idle();
    }

    @Test
    public void automationsFireWhenTheirDevicesReportTheState() {
        SceneStart.home("13500000201");
        String sensor = SceneStart.device(StandinDevices.SENSOR);
        String plug = SceneStart.device(StandinDevices.PLUG);
        String light = SceneStart.device(StandinDevices.LIGHT);
        SceneListFragment tab = SceneStart.smartTab("13500000201");

        automation(tab, "Temperature Sensor", "Temperature", points -> {
            ConditionValueOperatorActivity page = SceneStart.next(points, ConditionValueOperatorActivity.class);
            page.mOperatorPicker.setValue(2);
            page.mValuePicker.setValue(500);
            page.findViewById(R.id.btn_list_next).performClick();
            AppStart.idle();
        }, "Smart Plug", "Hot: plug on");
        automation(tab, "Smart Plug", "Switch", points -> {
            ConditionOperateListActivity page = SceneStart.next(points, ConditionOperateListActivity.class);
            AppStart.click(page.mList, "ON");
            page.findViewById(R.id.btn_list_next).performClick();
            AppStart.idle();
        }, "Smart Light", "Plug on: light on");
        JSONObject hot = SceneStart.named("Hot: plug on").getJSONArray("conditions").getJSONObject(0);
        assertEquals(sensor, hot.getString("entityId"));
        assertEquals(1, hot.getIntValue("entityType"));

        // 25.0 °C is not hot; 32.0 °C is
        StandinDevices.report(sensor, new JSONObject().fluentPut("1", 250));
        AppStart.idle();
        assertFalse(on(plug, "1"));
        StandinDevices.report(sensor, new JSONObject().fluentPut("1", 320));
        AppStart.idle();
        assertTrue(on(plug, "1"));
        assertFalse(on(light, "20"));
        // the plug switched on by hand reports its switch
        StandinDevices.report(plug, new JSONObject().fluentPut("1", true));
        AppStart.idle();
        assertTrue(on(light, "20"));
    }
}
