/*
 * Drives the scene screens under Robolectric to create tap-to-run scenes whose actions set device
 * data points. Each test then checks the saved scene JSON and, in the first test, the plug's dps
 * after its card is tapped. Both tests seed a home and devices through SceneStart, open the Smart
 * tab, and walk "Add scene", the manual entry and the device action entry. SceneStart.next picks
 * up each screen the previous one started. The value helper walks device, function and picker row
 * for one value action. Every click is followed by AppStart.idle, so the next screen or save has
 * run before anything is asserted.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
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

    /**
     * Calls SceneStart.close after every test; each test opens its own home under a different
     * account number.
     */
    @After
    public void tearDown() {
        SceneStart.close();
    }

    @Test
    public void aTapToRunSceneSwitchesThePlugOn() {
        // The same account number goes to home and smartTab. The plug's id is kept because the
        // saved action and the device store are both keyed by it.
        SceneStart.home("13500000191");
        String plug = SceneStart.device(StandinDevices.PLUG);
        // A second device is added so the device chooser has two rows, which the count check below
        // relies on.
        SceneStart.device(StandinDevices.LIGHT);
        SceneListFragment tab = SceneStart.smartTab("13500000191");
        AppStart.click(tab.getView(), "Add scene");
        SmartCreateActivity create = SceneStart.next(tab.getActivity(), SmartCreateActivity.class);
        // The manual entry makes a tap-to-run scene; the device action entry then opens the device
        // chooser from the same create page.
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
        // The page staying open is how the test sees that the empty pick was refused.
        assertFalse(functions.isFinishing());

        // The first function row opens its value page. Its first value row is what the save below
        // reads as true on data point 1.
        functions.mList.getChildAt(0).performClick();
        AppStart.idle();
        OperateListActivity values = SceneStart.next(functions, OperateListActivity.class);
        assertEquals(2, values.mList.getChildCount());
        values.mList.getChildAt(0).performClick();
        AppStart.idle();
        // Next is pressed on the functions page, not the values page; this hands the action back
        // to the create page, which then opens the editor.
        functions.findViewById(R.id.btn_list_next).performClick();
        AppStart.idle();

        SmartEditActivity editor = SceneStart.next(create, SmartEditActivity.class);
        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("Plug on");
        editor.findViewById(R.id.btn_save).performClick();
        AppStart.idle();
        // SceneStart.named finds the saved scene by name. In an action, entityId is the device id
        // and executorProperty maps data point ids to values.
        JSONObject action = SceneStart.named("Plug on").getJSONArray("actions").getJSONObject(0);
        assertEquals(plug, action.getString("entityId"));
        assertTrue(action.getJSONObject("executorProperty").getBooleanValue("1"));

        // Tapping the scene's card on the Smart tab runs it, and the store's dps for the plug then
        // show point 1 on.
        SceneStart.card(tab, "Plug on").performClick();
        AppStart.idle();
        assertTrue(Store.get().devices.get(plug).getJSONObject("dps").getBooleanValue("1"));
    }

    /** The device's function set on its value page at the picker's row, which shows the value as given; returns the page. */
    private static OperateListActivity value(android.app.Activity from, String device, String function, int row, String shown) {
        // The caller must already have opened the device chooser; from is the page that opened it
        // and that receives the finished action.
        DeviceChooseActivity devices = SceneStart.next(from, DeviceChooseActivity.class);
        AppStart.click(devices.mList, device);
        ActionCreateListActivity functions = SceneStart.next(devices, ActionCreateListActivity.class);
        AppStart.click(functions.mList, function);
        OperateListActivity values = SceneStart.next(functions, OperateListActivity.class);
        // The picker is set by row index, not by value. The text shown at that row is compared, so
        // a wrong row-to-value mapping fails here.
        values.mPicker.setValue(row);
        assertEquals(shown, values.mPicker.getDisplayedValues()[values.mPicker.getValue()]);
        // Next on the value page returns to the functions page. Next there passes the action on to
        // the page that opened the chooser.
        values.findViewById(R.id.btn_list_next).performClick();
        AppStart.idle();
        functions.findViewById(R.id.btn_list_next).performClick();
        AppStart.idle();
        return values;
    }

    @Test
    public void twoValueActionsSaveTheValuesTheirPagesShow() {
        SceneStart.home("13500000192");
        String light = SceneStart.device(StandinDevices.LIGHT);
        String sensor = SceneStart.device(StandinDevices.SENSOR);
        SceneListFragment tab = SceneStart.smartTab("13500000192");
        AppStart.click(tab.getView(), "Add scene");
        SmartCreateActivity create = SceneStart.next(tab.getActivity(), SmartCreateActivity.class);
        create.findViewById(R.id.tv_create_manual).performClick();
        AppStart.idle();
        create.findViewById(R.id.tv_action_device).performClick();
        AppStart.idle();
        // brightness 10-1000: row 240 is 250; temperature -20.0-60.0 (scale 1): row 425 is 22.5
        value(create, "Smart Light", "Brightness", 240, "250");
        // After the first action the create page opens the editor. The second action comes from
        // the editor's add-action button, whose chooser dialog entry SceneCreateTest.choose picks
        // by its label.
        SmartEditActivity editor = SceneStart.next(create, SmartEditActivity.class);
        editor.findViewById(R.id.tv_add_action).performClick();
        AppStart.idle();
        SceneCreateTest.choose(editor.getString(R.string.scene_action_device));
        value(editor, "Temperature Sensor", "Temperature", 425, "22.5");
        // Subtitles follow the order the actions were added, each with the function name, value
        // and unit.
        assertEquals("Brightness 250", SceneCreateTest.subtitle(editor, 0));
        assertEquals("Temperature 22.5℃", SceneCreateTest.subtitle(editor, 1));

        // the light's action opened again starts at its value
        editor.mActionList.getChildAt(0).performClick();
        AppStart.idle();
        ActionCreateListActivity functions = SceneStart.next(editor, ActionCreateListActivity.class);
        AppStart.click(functions.mList, "Brightness");
        OperateListActivity again = SceneStart.next(functions, OperateListActivity.class);
        // The reopened value page sits at row 240 again, so the stored 250 is mapped back to its
        // row.
        assertEquals(240, again.mPicker.getValue());
        // Both pages are finished by hand so the editor is on top again before saving.
        again.finish();
        functions.finish();

        EditText name = editor.findViewById(R.id.et_scene_name);
        // An empty name must leave an error on the field; the real name is set and saved
        // afterwards.
        name.setText("");
        editor.findViewById(R.id.btn_save).performClick();
        AppStart.idle();
        assertNotNull(name.getError());
        name.setText("Reading light");
        editor.findViewById(R.id.btn_save).performClick();
        AppStart.idle();
        JSONArray actions = SceneStart.named("Reading light").getJSONArray("actions");
        // Brightness is saved on point 22 as 250. The sensor's 22.5 is saved on point 1 as 225,
        // the shown value times ten for scale 1.
        assertEquals(light + " 250", actions.getJSONObject(0).getString("entityId") + " " + actions.getJSONObject(0).getJSONObject("executorProperty").get("22"));
        assertEquals(sensor + " 225", actions.getJSONObject(1).getString("entityId") + " " + actions.getJSONObject(1).getJSONObject("executorProperty").get("1"));
    }
}
