/*
 * Builds automations through the scene screens, then checks the saved rule JSON and that each rule
 * fires when StandinDevices.report pushes data point values. The automation helper drives "Add
 * scene" to either the timer page or a device's condition list and passes that page to a condition
 * callback. It then runs an action callback on the create page and returns the editor the create
 * page opens. switchOn, switchedOn and value fill in the pages those callbacks reach, and save
 * names the rule and confirms its dialog. Tests read device dps from Store through on, after
 * AppStart.idle so the rule has run.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.ChooseSceneActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.OperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionListActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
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
 * fires when its stand-in device reports that state, beside an automation at a time of day.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneDeviceConditionTest {

    /**
     * Calls SceneStart.close after every test; each test uses its own account number.
     */
    @After
    public void tearDown() {
        SceneStart.close();
    }

    private static boolean on(String devId, String dp) {
        // Reads one data point of a device from Store. An absent point reads false through
        // fastjson's getBooleanValue, while an unknown device id would fail on the null lookup.
        return Store.get().devices.get(devId).getJSONObject("dps").getBooleanValue(dp);
    }

    /**
     * "Add scene" -> a device's condition (chosen on its page by condition) or, with no device, the timer's page
     * (set by condition); then the action; returns the editor.
     */
    private static SmartEditActivity automation(SceneListFragment tab, String device, String point,
                                                java.util.function.Consumer<Activity> condition, java.util.function.Consumer<SmartCreateActivity> action) {
        AppStart.click(tab.getView(), "Add scene");
        SmartCreateActivity create = SceneStart.next(tab.getActivity(), SmartCreateActivity.class);
        // A null device selects the timer entry. Otherwise the device entry opens the chooser, the
        // device is picked by name and then the point is picked by name on the condition list.
        create.findViewById(device == null ? R.id.tv_create_timer : R.id.tv_create_device).performClick();
        AppStart.idle();
        if (device == null) {
            // For the timer path the callback gets the create page and must open the timer page
            // from it itself.
            condition.accept(create);
        } else {
            DeviceChooseActivity devices = SceneStart.next(create, DeviceChooseActivity.class);
            AppStart.click(devices.mList, device);
            ConditionListActivity points = SceneStart.next(devices, ConditionListActivity.class);
            AppStart.click(points.mList, point);
            condition.accept(points);
        }
        // The action is always added on the create page, after the condition; finishing it makes
        // the create page open the editor.
        action.accept(create);
        return SceneStart.next(create, SmartEditActivity.class);
    }

    /** The create page's device action: the target's first function switched on. */
    private static void switchOn(SmartCreateActivity create, String target) {
        create.findViewById(R.id.tv_action_device).performClick();
        AppStart.idle();
        DeviceChooseActivity devices = SceneStart.next(create, DeviceChooseActivity.class);
        AppStart.click(devices.mList, target);
        ActionCreateListActivity functions = SceneStart.next(devices, ActionCreateListActivity.class);
        // Always the first function row. The tests then read plug point 1 and light point 20 as
        // the switched points.
        functions.mList.getChildAt(0).performClick();
        AppStart.idle();
        OperateListActivity values = SceneStart.next(functions, OperateListActivity.class);
        // ON is picked by its text, and next is then pressed on the functions page rather than on
        // the value page.
        AppStart.click(values.mList, "ON");
        functions.findViewById(R.id.btn_list_next).performClick();
        AppStart.idle();
    }

    /** Saves the editor's automation under the name (first with none, which the editor refuses) and enables it. */
    private static void save(SmartEditActivity editor, String name) {
        EditText field = editor.findViewById(R.id.et_scene_name);
        // An empty name is saved first and must leave an error on the field, so every automation
        // saved here also checks that the editor refuses it.
        field.setText("");
        editor.findViewById(R.id.btn_save).performClick();
        AppStart.idle();
        assertNotNull(field.getError());
        field.setText(name);
        editor.findViewById(R.id.btn_save).performClick();
        AppStart.idle();
        // The second save shows a dialog; its confirm button is pressed through the latest dialog
        // Robolectric recorded.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppStart.idle();
    }

    /** The switch condition's page: "ON". */
    private static void switchedOn(Activity points) {
        // Reached from the condition list after the Switch row is clicked; next closes the page
        // with ON chosen.
        ConditionOperateListActivity page = SceneStart.next(points, ConditionOperateListActivity.class);
        AppStart.click(page.mList, "ON");
        page.findViewById(R.id.btn_list_next).performClick();
        AppStart.idle();
    }

    /** The value page of the point: operator and picker row chosen; the picker shows the value as given. */
    private static void value(Activity points, int operator, int row, String shown) {
        ConditionValueOperatorActivity page = SceneStart.next(points, ConditionValueOperatorActivity.class);
        // Operator and value are picker indices. Operator 0 saves as "below" (see the exprDisplay
        // checks), and operator 2 is used for the above-30 rule.
        page.mOperatorPicker.setValue(operator);
        page.mValuePicker.setValue(row);
        // The text shown at the chosen row is compared. For temperature, -20.0 at row 0 with steps
        // of 0.1 gives row 500 = 30.0℃ and row 300 = 10.0℃.
        assertEquals(shown, page.mValuePicker.getDisplayedValues()[page.mValuePicker.getValue()]);
        page.findViewById(R.id.btn_list_next).performClick();
        AppStart.idle();
    }

    @Test
    public void automationsFireWhenTheirDevicesReportTheState() {
        SceneStart.home("13500000201");
        String sensor = SceneStart.device(StandinDevices.SENSOR);
        String plug = SceneStart.device(StandinDevices.PLUG);
        String light = SceneStart.device(StandinDevices.LIGHT);
        SceneListFragment tab = SceneStart.smartTab("13500000201");

        // an automation at ten o'clock first, made from the create page's timer entry
        save(automation(tab, null, null, create -> {
            ConditionTimerActivity timer = SceneStart.next(create, ConditionTimerActivity.class);
            // Only the hour is set before saving; the saved condition's entityType 6 is checked
            // below.
            timer.mTimePicker.setHour(10);
            timer.findViewById(R.id.btn_timer_save).performClick();
            AppStart.idle();
        }, create -> switchOn(create, "Smart Light")), "Light at ten");
        // Operator 2 at row 500: the sensor's temperature above 30.0℃. Reports are raw tenths, so
        // 250 below means 25.0 and 320 means 32.0.
        save(automation(tab, "Temperature Sensor", "Temperature", points -> value(points, 2, 500, "30.0℃"),
                create -> switchOn(create, "Smart Plug")), "Hot: plug on");
        save(automation(tab, "Smart Plug", "Switch", SceneDeviceConditionTest::switchedOn,
                create -> switchOn(create, "Smart Light")), "Plug on: light on");
        // A timer condition saves entityType 6 and a device condition saves 1; for a device
        // condition, entityId is the device id.
        assertEquals(6, SceneStart.named("Light at ten").getJSONArray("conditions").getJSONObject(0).getIntValue("entityType"));
        JSONObject hot = SceneStart.named("Hot: plug on").getJSONArray("conditions").getJSONObject(0);
        assertEquals(sensor, hot.getString("entityId"));
        assertEquals(1, hot.getIntValue("entityType"));

        // 25.0 °C is not hot; 32.0 °C is
        StandinDevices.report(sensor, new JSONObject().fluentPut("1", 250));
        AppStart.idle();
        // 250 does not pass the threshold, so the plug stays off.
        assertFalse(on(plug, "1"));
        StandinDevices.report(sensor, new JSONObject().fluentPut("1", 320));
        AppStart.idle();
        // 320 fires "Hot: plug on". The light stays off here, so the plug switched by that rule
        // does not by itself trigger "Plug on: light on"; the plug's own report below does.
        assertTrue(on(plug, "1"));
        assertFalse(on(light, "20"));
        // the plug switched on by hand reports its switch
        StandinDevices.report(plug, new JSONObject().fluentPut("1", true));
        AppStart.idle();
        assertTrue(on(light, "20"));
    }

    @Test
    public void twoValueConditionsSaveTheValuesTheirPagesShow() {
        SceneStart.home("13500000202");
        String sensor = SceneStart.device(StandinDevices.SENSOR);
        String plug = SceneStart.device(StandinDevices.PLUG);
        SceneListFragment tab = SceneStart.smartTab("13500000202");
        // Operator 0 at row 300: temperature below 10.0℃.
        SmartEditActivity editor = automation(tab, "Temperature Sensor", "Temperature", points -> value(points, 0, 300, "10.0℃"),
                create -> switchOn(create, "Smart Plug"));
        // a second condition from the editor: the humidity below 45 %
        editor.findViewById(R.id.tv_add_condition).performClick();
        AppStart.idle();
        // The editor's add-condition dialog is answered with its device entry, picked by label.
        SceneCreateTest.choose(editor.getString(R.string.scene_create_device));
        DeviceChooseActivity devices = SceneStart.next(editor, DeviceChooseActivity.class);
        AppStart.click(devices.mList, "Temperature Sensor");
        ConditionListActivity points = SceneStart.next(devices, ConditionListActivity.class);
        AppStart.click(points.mList, "Humidity");
        // Humidity rows map one to one: row 45 shows 45%.
        value(points, 0, 45, "45%");
        save(editor, "Cold or dry: plug on");

        JSONArray conditions = SceneStart.named("Cold or dry: plug on").getJSONArray("conditions");
        // The first entry of expr holds the comparison, and index 2 is its threshold in raw units:
        // 10.0℃ as 100, 45% as 45.
        assertEquals(100, conditions.getJSONObject(0).getJSONArray("expr").getJSONArray(0).getIntValue(2));
        assertEquals("Temperature:below 10℃", conditions.getJSONObject(0).getString("exprDisplay"));
        assertEquals(45, conditions.getJSONObject(1).getJSONArray("expr").getJSONArray(0).getIntValue(2));
        assertEquals("Humidity:below 45%", conditions.getJSONObject(1).getString("exprDisplay"));
        // 20.0 °C and 50 % hold neither; 40 % does
        StandinDevices.report(sensor, new JSONObject().fluentPut("1", 200).fluentPut("2", 50));
        AppStart.idle();
        assertFalse(on(plug, "1"));
        // Only humidity is reported, at 40, and the rule fires though temperature stays 20.0. So
        // with the default match type the rule fires when any one condition holds.
        StandinDevices.report(sensor, new JSONObject().fluentPut("2", 40));
        AppStart.idle();
        assertTrue(on(plug, "1"));
    }

    @Test
    public void anAllConditionsAutomationOnTheSamePointOfTwoDevicesSaves() {
        SceneStart.home("13500000204");
        String plug = SceneStart.device(StandinDevices.PLUG);
        // Both plugs are the same product and share the name Smart Plug. The second is renamed
        // through device.m.rename so the chooser can tell the two apart.
        String hall = SceneStart.device(StandinDevices.PLUG);
        SceneStart.call("device.m.rename", new JSONObject().fluentPut("devId", hall).fluentPut("name", "Hall Plug"));
        String light = SceneStart.device(StandinDevices.LIGHT);
        SceneListFragment tab = SceneStart.smartTab("13500000204");
        SmartEditActivity editor = automation(tab, "Smart Plug", "Switch", SceneDeviceConditionTest::switchedOn,
                create -> switchOn(create, "Smart Light"));
        // a second condition: the other plug's switch, the same point on another device
        editor.findViewById(R.id.tv_add_condition).performClick();
        AppStart.idle();
        SceneCreateTest.choose(editor.getString(R.string.scene_create_device));
        DeviceChooseActivity devices = SceneStart.next(editor, DeviceChooseActivity.class);
        AppStart.click(devices.mList, "Hall Plug");
        ConditionListActivity points = SceneStart.next(devices, ConditionListActivity.class);
        AppStart.click(points.mList, "Switch");
        switchedOn(points);
        // "When all conditions are met"
        editor.findViewById(R.id.tv_condition_type).performClick();
        AppStart.idle();
        assertEquals(editor.getString(R.string.scene_edit_match_all),
                ((android.widget.TextView) editor.findViewById(R.id.tv_condition_type)).getText().toString());
        save(editor, "Both plugs on: light on");

        JSONObject saved = SceneStart.named("Both plugs on: light on");
        assertNotNull(saved);
        JSONArray conditions = saved.getJSONArray("conditions");
        // Conditions keep the order they were added: the first plug, then the hall plug.
        assertEquals(plug, conditions.getJSONObject(0).getString("entityId"));
        assertEquals(hall, conditions.getJSONObject(1).getString("entityId"));
        // one plug on is not all of them; both are
        StandinDevices.report(plug, new JSONObject().fluentPut("1", true));
        AppStart.idle();
        // With match all, one plug on leaves the light off; the hall plug's report completes the
        // set.
        assertFalse(on(light, "20"));
        StandinDevices.report(hall, new JSONObject().fluentPut("1", true));
        AppStart.idle();
        assertTrue(on(light, "20"));
    }

    @Test
    public void anAutomationSwitchesOneAutomationOffAndAnotherOnWhenItRuns() {
        SceneStart.home("13500000203");
        String plug = SceneStart.device(StandinDevices.PLUG);
        // Two timer automations act on the plug's point 1: "seven" switches it on and "eight" off.
        // "eight" is disabled through scene.m.enable so the chooser's switches start in different
        // states.
        String seven = SceneStart.scene("Plug at seven", plug, "1", true, SceneStart.timer("07:00"));
        String eight = SceneStart.scene("Plug at eight", plug, "1", false, SceneStart.timer("08:00"));
        SceneStart.call("scene.m.enable", new JSONObject().fluentPut("sceneId", eight).fluentPut("enabled", false));
        SceneListFragment tab = SceneStart.smartTab("13500000203");
        save(automation(tab, "Smart Plug", "Switch", SceneDeviceConditionTest::switchedOn, create -> {
            // The smart action entry opens the list of automations that an action can enable or
            // disable.
            create.findViewById(R.id.tv_action_smart).performClick();
            AppStart.idle();
            ChooseSceneActivity choose = SceneStart.next(create, ChooseSceneActivity.class);
            // each automation's row starts at its state: seven on, eight off; both are chosen and switched over
            assertTrue(choose.mSwitches.get(0).isChecked());
            assertFalse(choose.mSwitches.get(1).isChecked());
            AppStart.click(choose.mList, "Plug at seven");
            AppStart.click(choose.mList, "Plug at eight");
            // Both rows are clicked to choose them, then each switch is flipped, so seven is set
            // to be disabled and eight to be enabled.
            choose.mSwitches.get(0).performClick();
            choose.mSwitches.get(1).performClick();
            choose.findViewById(R.id.btn_choose_save).performClick();
            AppStart.idle();
        }), "Plug on: swap timers");

        JSONArray actions = SceneStart.named("Plug on: swap timers").getJSONArray("actions");
        // Actions follow the order of the rows; actionExecutor is ruleDisable for the flipped-off
        // automation and ruleEnable for the flipped-on one.
        assertEquals(seven + " ruleDisable", actions.getJSONObject(0).getString("entityId") + " " + actions.getJSONObject(0).getString("actionExecutor"));
        assertEquals(eight + " ruleEnable", actions.getJSONObject(1).getString("entityId") + " " + actions.getJSONObject(1).getString("actionExecutor"));
        // the plug switched on runs it
        StandinDevices.report(plug, new JSONObject().fluentPut("1", true));
        AppStart.idle();
        // The plug's report ran the rule, so the stored enabled flags are now swapped.
        assertFalse(SceneStart.stored(seven).getBooleanValue("enabled"));
        assertTrue(SceneStart.stored(eight).getBooleanValue("enabled"));
    }
}
