/*
 * Walks three scene flows from the Smart tab that SceneStart sets up: a tap-to-run scene with a
 * delay and a notice, renaming and deleting a saved scene, and a timed automation whose action
 * switches another automation. Each step clicks a view, idles, and takes the started screen with
 * SceneStart.next, so the steps must run in this order. Results are checked both in the editor's
 * action rows, through subtitle, and in the scene stored in the cloud, through SceneStart.named or
 * stored. choose taps a list dialog item by its text.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.scene.action.activity.ChooseSceneActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.scene.main.view.SceneListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.devices.StandinDevices;

/**
 * Creating, renaming and deleting scenes from the Smart tab: "Add scene" opens the create page, the first
 * action opens the editor, which saves the named scene to the cloud; a card's "more" edits a saved scene.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneCreateTest {

    @After
    public void tearDown() {
        SceneStart.close();
    }

    /** Taps the row of the latest choice dialog showing the text. */
    static void choose(String text) {
        // The latest dialog is cast to a platform AlertDialog, so another dialog type would fail
        // the cast.
        org.robolectric.shadows.ShadowAlertDialog dialog = org.robolectric.Shadows.shadowOf(
                (android.app.AlertDialog) ShadowDialog.getLatestDialog());
        // The row is found by its exact text in the dialog's items, and that index is clicked.
        dialog.clickOnItem(java.util.Arrays.asList(dialog.getItems()).indexOf(text));
        AppStart.idle();
    }

    @Test
    public void aTapToRunSceneWithADelayAndANoticeIsCreatedFromTheTab() {
        SceneStart.home("13500000141");
        SceneListFragment tab = SceneStart.smartTab("13500000141");
        AppStart.click(tab.getView(), "Add scene");
        SmartCreateActivity create = SceneStart.next(tab.getActivity(), SmartCreateActivity.class);
        // Manual creation comes first, then the delay action, which opens DelayActivity.
        create.findViewById(R.id.tv_create_manual).performClick();
        AppStart.idle();
        create.findViewById(R.id.tv_action_delay).performClick();
        AppStart.idle();
        DelayActivity delay = SceneStart.next(create, DelayActivity.class);
        ((NumberPicker) delay.findViewById(R.id.np_minute)).setValue(5);
        ((NumberPicker) delay.findViewById(R.id.np_second)).setValue(30);
        // The pickers are set to 5 minutes and 30 seconds before saving. These come back as "Delay
        // 5 min 30 s..." in the row and as minutes "5" in the stored scene.
        delay.findViewById(R.id.btn_delay_save).performClick();
        AppStart.idle();

        // Saving the delay moves on to the editor, which is started from the create page.
        SmartEditActivity editor = SceneStart.next(create, SmartEditActivity.class);
        EditText name = editor.findViewById(R.id.et_scene_name);
        name.setText("Wait a bit");
        editor.findViewById(R.id.btn_save).performClick();
        AppStart.idle();
        // a delay alone is no scene
        assertEquals(editor.getString(R.string.scene_action_delay_only), ShadowToast.getTextOfLatestToast());
        // Nothing is stored under the name while the delay is the only action.
        assertNull(SceneStart.named("Wait a bit"));

        editor.findViewById(R.id.tv_add_action).performClick();
        AppStart.idle();
        // The notice item is picked by the app's own string, so the match follows the shown text.
        choose(editor.getString(R.string.scene_send_notice));
        PushOperatorActivity notice = SceneStart.next(editor, PushOperatorActivity.class);
        // Selects the phone push entry in the operator list before pressing next.
        AppStart.click(notice.mList, notice.getString(R.string.scene_push_message_phone));
        notice.findViewById(R.id.btn_list_next).performClick();
        AppStart.idle();
        // There are two rows now: the delay kept from before and the notice.
        assertEquals(2, editor.mActionList.getChildCount());
        // each action row in words, as the scene code words an action
        assertEquals("Delay 5 min 30 s...", subtitle(editor, 0));
        assertEquals("Send notice→App push message", subtitle(editor, 1));
        editor.findViewById(R.id.btn_save).performClick();
        AppStart.idle();

        JSONObject saved = SceneStart.named("Wait a bit");
        // The saved actions follow the row order, with the delay at 0 and the app push at 1, and
        // minutes is stored as the string "5".
        assertEquals("delay", saved.getJSONArray("actions").getJSONObject(0).getString("actionExecutor"));
        assertEquals("5", saved.getJSONArray("actions").getJSONObject(0).getJSONObject("executorProperty").getString("minutes"));
        assertEquals("appPushTrigger", saved.getJSONArray("actions").getJSONObject(1).getString("actionExecutor"));
        assertTrue(SceneStart.shows(tab, "Wait a bit", true));
    }

    @Test
    public void aSavedSceneIsRenamedAndDeletedInTheEditor() {
        SceneStart.home("13500000142");
        String plug = SceneStart.device(StandinDevices.PLUG);
        // SceneStart.scene returns the stored id, which is used to read the scene back after the
        // rename and after the delete.
        String id = SceneStart.scene("Good night", plug, "1", false);
        SceneStart.scene("Good morning", plug, "1", true);
        SceneListFragment tab = SceneStart.smartTab("13500000142");

        // The card's more icon opens ManualEditActivity with the saved name already filled in.
        SceneStart.card(tab, "Good night").findViewById(R.id.iv_more).performClick();
        AppStart.idle();
        ManualEditActivity editor = SceneStart.next(tab.getActivity(), ManualEditActivity.class);
        EditText name = editor.findViewById(R.id.et_scene_name);
        assertEquals("Good night", name.getText().toString());
        // the device action saved through the cloud, in words
        assertEquals("Switch OFF", subtitle(editor, 0));
        // no name: refused
        name.setText("");
        // Saving with the name field empty must leave an error on that field.
        editor.findViewById(R.id.btn_save).performClick();
        AppStart.idle();
        assertNotNull(name.getError());
        name.setText("Lights out");
        editor.findViewById(R.id.btn_save).performClick();
        AppStart.idle();
        // The rename keeps the scene's id, and that same id now reads back "Lights out".
        assertEquals("Lights out", SceneStart.stored(id).getString("name"));

        // The card is found under its new name, so the tab has already refreshed after the rename.
        SceneStart.card(tab, "Lights out").findViewById(R.id.iv_more).performClick();
        AppStart.idle();
        editor = SceneStart.next(tab.getActivity(), ManualEditActivity.class);
        editor.findViewById(R.id.btn_delete).performClick();
        // Delete asks for confirmation, and tapping tv_confirm in that dialog is what removes the
        // scene.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppStart.idle();
        // stored gives null for the deleted id, while the other scene stays on the tab.
        assertNull(SceneStart.stored(id));
        assertFalse(SceneStart.shows(tab, "Lights out", false));
        assertTrue(SceneStart.shows(tab, "Good morning", true));
    }

    @Test
    public void anAutomationAtHalfPastSevenSwitchesAnotherAutomation() {
        SceneStart.home("13500000143");
        String plug = SceneStart.device(StandinDevices.PLUG);
        // This 07:00 automation is the one the new scene will switch, and its id is later compared
        // with the saved action's entityId.
        String other = SceneStart.scene("Lights at seven", plug, "1", true, SceneStart.timer("07:00"));
        SceneListFragment tab = SceneStart.smartTab("13500000143");
        AppStart.click(tab.getView(), "Add scene");
        SmartCreateActivity create = SceneStart.next(tab.getActivity(), SmartCreateActivity.class);

        create.findViewById(R.id.tv_create_timer).performClick();
        AppStart.idle();
        ConditionTimerActivity timer = SceneStart.next(create, ConditionTimerActivity.class);
        // Hour 7 and minute 30 on the picker become the expression time "07:30" asserted below.
        timer.mTimePicker.setHour(7);
        timer.mTimePicker.setMinute(30);
        timer.findViewById(R.id.btn_timer_save).performClick();
        AppStart.idle();
        create.findViewById(R.id.tv_action_smart).performClick();
        AppStart.idle();
        ChooseSceneActivity choose = SceneStart.next(create, ChooseSceneActivity.class);
        // none chosen: the page asks for one
        choose.findViewById(R.id.btn_choose_save).performClick();
        AppStart.idle();
        // With nothing checked, saving leaves the page open.
        assertTrue(!choose.isFinishing());
        // There is a single check box, for the only other scene in this home: the automation
        // created above.
        assertEquals(1, choose.mChecks.size());
        choose.mChecks.get(0).setChecked(true);
        choose.findViewById(R.id.btn_choose_save).performClick();
        AppStart.idle();

        SmartEditActivity editor = SceneStart.next(create, SmartEditActivity.class);
        assertEquals(1, editor.mConditionList.getChildCount());
        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("Morning");
        editor.findViewById(R.id.btn_save).performClick();
        AppStart.idle();
        // Saving the automation shows a confirm dialog, and the scene is read back after
        // tv_confirm is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        AppStart.idle();

        JSONObject saved = SceneStart.named("Morning");
        assertTrue(saved.getBooleanValue("enabled"));
        JSONObject condition = saved.getJSONArray("conditions").getJSONObject(0);
        // The timer condition is stored with entityType 6 and an expression whose first entry
        // holds the time.
        assertEquals(6, condition.getIntValue("entityType"));
        assertEquals("07:30", condition.getJSONArray("expr").getJSONObject(0).getString("time"));
        JSONObject action = saved.getJSONArray("actions").getJSONObject(0);
        // The action is ruleEnable, pointing at the other automation's id.
        assertEquals("ruleEnable", action.getString("actionExecutor"));
        assertEquals(other, action.getString("entityId"));
    }

    /** The text of the editor's action row at the position. */
    static String subtitle(com.tuya.smart.scene.edit.activity.BaseSceneActivity editor, int position) {
        // Reads tv_row_subtitle from the child at that position in mActionList. A position past
        // the child count makes getChildAt return null, and the lookup then throws a
        // NullPointerException.
        return ((android.widget.TextView) editor.mActionList.getChildAt(position).findViewById(R.id.tv_row_subtitle)).getText().toString();
    }
}
