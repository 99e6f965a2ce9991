/*
 * Drives the Smart tab under Robolectric, end to end. Each test builds a home, its devices and its
 * scenes in the standin cloud through SceneStart, and opens the tab for a phone number. It then
 * clicks cards, switches and menu entries, and checks both what the screens show and what the
 * cloud Store holds afterwards. The shown helper reads the switch state of named cards again and
 * again until the page matches, so that reloads arriving later can land. assertRefused checks and
 * then closes the refusal dialog a member gets.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.tuya.smart.AppStart;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.R;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.activity.SceneSortActivity;
import com.tuya.smart.scene.main.view.SceneListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Store;
import standin.devices.StandinDevices;

/**
 * The Smart tab (SceneListFragment over SceneListPresenter): tap-to-run scenes run from their cards (the run page
 * shows each action done),
 * automations are switched off and on, the tap-to-run scenes are sorted from the menu; a member may run
 * scenes but not change them. Scenes changed by a run or on another phone reach both pages without a pull.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTabTest {

    @After
    public void tearDown() {
        // Runs after every test, even one whose assertion threw, so SceneStart.close is never
        // skipped.
        SceneStart.close();
    }

    private static Object dp(String devId, String dp) {
        // Reads a data point straight from the cloud Store's device record, not from the app's
        // screens, so assertions see what the cloud holds. The dp argument is the data-point key,
        // for example "1" as used for the plug here.
        return Store.get().devices.get(devId).getJSONObject("dps").get(dp);
    }

    @Test
    public void aTapToRunSceneSwitchesItsDeviceOnRunsAnotherAndSendsAPush() {
        SceneStart.home("13500000101");
        String plug = SceneStart.device(StandinDevices.PLUG);
        String light = SceneStart.device(StandinDevices.LIGHT);
        // The new scene's id is kept so that "Plug on" can trigger it through a ruleTrigger
        // action.
        String lightOn = SceneStart.scene("Light on", light, "20", true);
        // "Plug on" also runs "Light on" and sends a push
        SceneStart.scene("Plug on", new JSONObject[0], SceneStart.action("dpIssue", plug, new JSONObject().fluentPut("1", true)),
                SceneStart.action("ruleTrigger", lightOn, null).fluentPut("entityName", "Light on"),
                SceneStart.action("appPushTrigger", null, null).fluentPut("entityName", "App push message"));
        // "Old lamp" points at device id "sdgone", which no SceneStart.device call created, so its
        // only action has no device behind it.
        SceneStart.scene("Old lamp", "sdgone", "1", true);
        SceneListFragment tab = SceneStart.smartTab("13500000101");
        // The card counts all three actions given above: one dpIssue, one ruleTrigger and one
        // appPushTrigger.
        assertTrue(AppStart.find(SceneStart.card(tab, "Plug on"), "Actions: 3") != null);

        SceneStart.card(tab, "Plug on").performClick();
        // the run page opens and shows each action done: the plug as it reports, the scene and the push as the cloud ran them
        MatrixSceneExecuteActivity run = SceneStart.next(tab.getActivity(), MatrixSceneExecuteActivity.class);
        assertEquals(true, dp(plug, "1"));
        // The light's dp "20" being true shows that the ruleTrigger action really ran "Light on",
        // and not only that the plug was switched.
        assertEquals(true, dp(light, "20"));
        String done = run.getString(R.string.scene_execute_done);
        // Rows are checked by position, in the order the actions were given. Each row is a label,
        // two spaces, then the done text. The plug's row is labelled "Smart Plug", while the other
        // two use their entityName.
        assertEquals("Smart Plug  " + done, ((TextView) run.mTasks.getChildAt(0)).getText().toString());
        assertEquals("Light on  " + done, ((TextView) run.mTasks.getChildAt(1)).getText().toString());
        assertEquals("App push message  " + done, ((TextView) run.mTasks.getChildAt(2)).getText().toString());
        // a scene whose device was removed runs nothing and says so
        SceneStart.card(tab, "Old lamp").performClick();
        // Lets pending work finish before the latest toast is read.
        AppStart.idle();
        assertEquals(tab.getString(R.string.ty_smart_scene_all_device_remove), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The shown page's cards of the names, each "name on" / "name off" by its switch or "name -"
     * when no card shows it, once they read want (the cloud's scene-update message and the lists' reload come in).
     */
    private static String shown(SceneListFragment tab, String want, String... names) {
        // Starts as null, and want is never null here, so the loop reads the page at least once.
        String shown = null;
        // Re-reads the page up to 20 times and stops as soon as the text equals want. If it never
        // does, the last reading is returned, and the caller's assertEquals then fails showing
        // what was really on screen.
        for (int i = 0; i < 20 && !want.equals(shown); i++) {
            View page = SceneStart.layout(tab.getActivity());
            StringBuilder text = new StringBuilder();
            for (String name : names) {
                // From the view found for the name, the loop below climbs parents to the itemLay
                // row, so the switch read belongs to that name's card. It ends with null when the
                // name is not on the page.
                View view = AppStart.find(page, name);
                while (view != null && view.getId() != R.id.itemLay) view = (View) view.getParent();
                // Example: with names "Good morning" and "Good night", the first card checked and
                // the second absent, this builds "Good morning on, Good night -".
                text.append(text.length() == 0 ? "" : ", ").append(name).append(view == null ? " -"
                        : ((android.widget.CompoundButton) view.findViewById(R.id.sb_switch)).isChecked() ? " on" : " off");
            }
            shown = text.toString();
        }
        return shown;
    }

    @Test
    public void aSceneRunFromItsCardSwitchesTwoAutomationsOnTheAutomationPage() {
        SceneStart.home("13500000107");
        String plug = SceneStart.device(StandinDevices.PLUG);
        String light = SceneStart.device(StandinDevices.LIGHT);
        String seven = SceneStart.scene("Plug at seven", plug, "1", true, SceneStart.timer("07:00"));
        String eight = SceneStart.scene("Light at eight", light, "20", true, SceneStart.timer("08:00"));
        // Disables "Light at eight" with a direct cloud call. The page therefore starts with one
        // automation on and one off, and the swap can be seen to flip both.
        SceneStart.call("scene.m.enable", new JSONObject().fluentPut("sceneId", eight).fluentPut("enabled", false));
        // "Swap timers" disables "Plug at seven" and enables "Light at eight", the reverse of
        // their starting states.
        SceneStart.scene("Swap timers", new JSONObject[0], SceneStart.action("ruleDisable", seven, null).fluentPut("entityName", "Plug at seven"),
                SceneStart.action("ruleEnable", eight, null).fluentPut("entityName", "Light at eight"));
        SceneStart.scene("Old lamp", "sdgone", "1", true);
        SceneListFragment tab = SceneStart.smartTab("13500000107");
        AppStart.click(tab.getView(), "Automation");
        // The wanted text is passed both as the expected value and as want, so shown waits for it,
        // and a mismatch reports the last reading.
        assertEquals("Plug at seven on, Light at eight off", shown(tab, "Plug at seven on, Light at eight off", "Plug at seven", "Light at eight"));

        AppStart.click(tab.getView(), "Tap-to-run");
        // a scene whose device was removed runs nothing and says so
        SceneStart.card(tab, "Old lamp").performClick();
        AppStart.idle();
        assertEquals(tab.getString(R.string.ty_smart_scene_all_device_remove), ShadowToast.getTextOfLatestToast());
        SceneStart.card(tab, "Swap timers").performClick();
        SceneStart.next(tab.getActivity(), MatrixSceneExecuteActivity.class);
        // no pull: the cloud's scene-update message reloads the automations' switches
        AppStart.click(tab.getView(), "Automation");
        // Both switches are now flipped: "Plug at seven" is off through ruleDisable and "Light at
        // eight" is on through ruleEnable.
        assertEquals("Plug at seven off, Light at eight on", shown(tab, "Plug at seven off, Light at eight on", "Plug at seven", "Light at eight"));
    }

    @Test
    public void scenesChangedOnAnotherPhoneShowOnBothPagesWithoutAPull() {
        SceneStart.home("13500000108");
        String plug = SceneStart.device(StandinDevices.PLUG);
        // Although it is created with false, "Good night" is expected to read "on" below.
        String night = SceneStart.scene("Good night", plug, "1", false);
        String seven = SceneStart.scene("Plug at seven", plug, "1", true, SceneStart.timer("07:00"));
        SceneListFragment tab = SceneStart.smartTab("13500000108");
        assertEquals("Good night on", shown(tab, "Good night on", "Good night"));

        // another phone adds a scene and an automation, renames the automation and deletes the scene
        SceneStart.scene("Good morning", plug, "1", true);
        SceneStart.scene("Plug at eight", plug, "1", false, SceneStart.timer("08:00"));
        // The save call carries only homeId, id and a new name in ruleExpr. The stored name
        // checked at the end of this test is this new one.
        SceneStart.call("scene.m.save", new JSONObject().fluentPut("homeId", SceneStart.homeId).fluentPut("id", seven)
                .fluentPut("ruleExpr", new JSONObject().fluentPut("name", "Plug at half past seven")));
        SceneStart.delete(night);
        // "Good night -" means its card is gone after the delete, with no pull done on the page.
        assertEquals("Good morning on, Good night -", shown(tab, "Good morning on, Good night -", "Good morning", "Good night"));
        AppStart.click(tab.getView(), "Automation");
        // The old name "Plug at seven" has no card, so the rename changed the existing card rather
        // than adding a second one.
        assertEquals("Plug at eight on, Plug at half past seven on, Plug at seven -", shown(tab,
                "Plug at eight on, Plug at half past seven on, Plug at seven -", "Plug at eight", "Plug at half past seven", "Plug at seven"));

        // the renamed automation opens under its new name; saved with none, the editor refuses
        SceneStart.card(tab, "Plug at half past seven").performClick();
        AppStart.idle();
        SmartEditActivity editor = SceneStart.next(tab.getActivity(), SmartEditActivity.class);
        android.widget.EditText name = editor.findViewById(R.id.et_scene_name);
        assertEquals("Plug at half past seven", name.getText().toString());
        // An empty name is saved. The field's error and the unchanged stored name together show
        // that the save was refused and nothing was written.
        name.setText("");
        editor.findViewById(R.id.btn_save).performClick();
        AppStart.idle();
        assertTrue(name.getError() != null);
        assertEquals("Plug at half past seven", SceneStart.stored(seven).getString("name"));
    }

    @Test
    public void anAutomationIsSwitchedOffAndOn() {
        SceneStart.home("13500000102");
        String plug = SceneStart.device(StandinDevices.PLUG);
        String seven = SceneStart.scene("Plug at seven", plug, "1", true, SceneStart.timer("07:00"));
        String eight = SceneStart.scene("Plug at eight", plug, "1", false, SceneStart.timer("08:00"));
        SceneListFragment tab = SceneStart.smartTab("13500000102");
        AppStart.click(tab.getView(), "Automation");

        // The same switch view is clicked twice, so the second click acts on the state the first
        // click left.
        View sw = SceneStart.card(tab, "Plug at eight").findViewById(R.id.sb_switch);
        sw.performClick();
        AppStart.idle();
        assertFalse(SceneStart.stored(eight).getBooleanValue("enabled"));
        // After the first click "Plug at eight" is stored as disabled and after the second as
        // enabled again. "Plug at seven" keeps its flag, so a click changes only its own
        // automation.
        assertTrue(SceneStart.stored(seven).getBooleanValue("enabled"));
        sw.performClick();
        AppStart.idle();
        assertTrue(SceneStart.stored(eight).getBooleanValue("enabled"));
    }

    @Test
    public void aGeofenceAutomationIsNotSupportedOnThisPhone() {
        SceneStart.home("13500000106");
        String plug = SceneStart.device(StandinDevices.PLUG);
        // A hand-built condition, given to "Arriving" in place of a timer.
        JSONObject geofence = new JSONObject().fluentPut("entityId", "geofence").fluentPut("entityType", 10)
                .fluentPut("entityName", "Home").fluentPut("expr", com.alibaba.fastjson.JSON.parseArray("[[\"$action\",\"==\",\"enter\"]]"));
        SceneStart.scene("Arriving", plug, "1", true, geofence);
        SceneStart.scene("Plug at eight", plug, "1", true, SceneStart.timer("08:00"));
        SceneListFragment tab = SceneStart.smartTab("13500000106");
        AppStart.click(tab.getView(), "Automation");

        // the build has no geofence support: the automation's card tells so instead of opening the editor
        SceneStart.card(tab, "Arriving").performClick();
        AppStart.idle();
        assertTrue(AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                tab.getString(R.string.scene_android_not_support)) != null);
        // No activity was started, so the editor did not open for this card.
        assertNull(org.robolectric.Shadows.shadowOf(tab.getActivity()).getNextStartedActivity());
        // The timer automation beside it still opens the editor, so the refusal comes from the
        // "Arriving" card alone.
        SceneStart.card(tab, "Plug at eight").performClick();
        AppStart.idle();
        assertEquals(SmartEditActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTapToRunScenesAreSortedFromTheMenu() {
        SceneStart.home("13500000103");
        String plug = SceneStart.device(StandinDevices.PLUG);
        String morning = SceneStart.scene("Good morning", plug, "1", true);
        String night = SceneStart.scene("Good night", plug, "1", false);
        SceneListFragment tab = SceneStart.smartTab("13500000103");

        AppStart.click(tab.getView(), "More");
        AppStart.click(tab.mMenu.mRootView, "Manage");
        SceneSortActivity sort = SceneStart.next(tab.getActivity(), SceneSortActivity.class);
        // Before sorting, the list starts with the scene created first.
        assertEquals("Good morning", sort.mScenes.get(0).getName());
        // the second row dragged to the top
        sort.moveItem(1, 0);
        AppStart.click(sort.getWindow().getDecorView(), sort.getString(R.string.scene_edit_save));
        // Saving writes each scene's new row index as its displayOrder: "Good night" moved to row
        // 0 and "Good morning" was pushed to row 1.
        assertEquals(0, SceneStart.stored(night).getIntValue("displayOrder"));
        assertEquals(1, SceneStart.stored(morning).getIntValue("displayOrder"));
    }

    @Test
    public void aSceneDraggedOverTwoRowsIsSavedWhereItIsShown() {
        SceneStart.home("13500000109");
        String plug = SceneStart.device(StandinDevices.PLUG);
        String morning = SceneStart.scene("Good morning", plug, "1", true);
        String noon = SceneStart.scene("Good noon", plug, "1", true);
        String night = SceneStart.scene("Good night", plug, "1", false);
        SceneListFragment tab = SceneStart.smartTab("13500000109");

        AppStart.click(tab.getView(), "More");
        AppStart.click(tab.mMenu.mRootView, "Manage");
        SceneSortActivity sort = SceneStart.next(tab.getActivity(), SceneSortActivity.class);
        // one drag step from the third row to the top: the others move down one row each
        sort.moveItem(2, 0);
        AppStart.click(sort.getWindow().getDecorView(), sort.getString(R.string.scene_edit_save));
        // Trace: rows [morning, noon, night]; moving index 2 to index 0 gives [night, morning,
        // noon], which is saved as 0, 1 and 2 in that order.
        assertEquals(0, SceneStart.stored(night).getIntValue("displayOrder"));
        assertEquals(1, SceneStart.stored(morning).getIntValue("displayOrder"));
        assertEquals(2, SceneStart.stored(noon).getIntValue("displayOrder"));
    }

    @Test
    public void aMemberRunsScenesButMayNotChangeThem() {
        SceneStart.home("13500000104");
        String plug = SceneStart.device(StandinDevices.PLUG);
        SceneStart.scene("Plug on", plug, "1", true);
        String eight = SceneStart.scene("Plug at eight", plug, "1", false, SceneStart.timer("08:00"));
        // The scenes belong to the owner's home, and the tab below is opened with the member's
        // phone.
        SceneStart.member("13500000105");
        SceneListFragment tab = SceneStart.smartTab("13500000105");
        String refused = tab.getString(R.string.ty_member_not_operate);

        AppStart.click(tab.getView(), "Add scene");
        // Each refused action must raise its own dialog; assertRefused dismisses it so that the
        // next check needs a new one.
        assertRefused(refused);
        AppStart.click(tab.getView(), "More");
        AppStart.click(tab.mMenu.mRootView, "Manage");
        assertRefused(refused);
        AppStart.click(tab.getView(), "Automation");
        SceneStart.card(tab, "Plug at eight").findViewById(R.id.sb_switch).performClick();
        AppStart.idle();
        assertRefused(refused);
        // The cloud still has the automation enabled, so the refused switch click changed nothing
        // there.
        assertTrue(SceneStart.stored(eight).getBooleanValue("enabled"));
        // Nothing consumed a started activity earlier, so this shows that neither Add scene nor
        // Manage opened any page.
        assertNull(org.robolectric.Shadows.shadowOf(tab.getActivity()).getNextStartedActivity());
        // running a scene is for everyone
        AppStart.click(tab.getView(), "Tap-to-run");
        SceneStart.card(tab, "Plug on").performClick();
        AppStart.idle();
        // The member's run reached the plug in the cloud.
        assertEquals(true, dp(plug, "1"));
    }

    /** The latest dialog tells a member that only the home's administrators may do this; it is closed. */
    private static void assertRefused(String refused) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must still be showing and must hold the refusal text somewhere in its view
        // tree.
        assertTrue(dialog.isShowing() && AppStart.find(dialog.getWindow().getDecorView(), refused) != null);
        // Dismissing it means a later call fails if no new dialog appeared, since the old latest
        // dialog would no longer be showing.
        dialog.dismiss();
    }
}
