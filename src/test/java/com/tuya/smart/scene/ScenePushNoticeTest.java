/*
 * Goes from the Smart tab's "Add scene" through a manual scene to the notice page. It checks the
 * page's three rows, the remaining-times line and the refusal when nothing is chosen. Then it
 * picks app push and phone call, saves the scene as "Call me" and inspects the two stored actions.
 * The saved call action is expected to hold a "voice_package_has_expired" array in its display
 * data.
 */
package com.tuya.smart.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.scene.main.view.SceneListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * The notice action from the Smart tab's "Add scene": app push, text message and the phone call the cloud
 * offers, each once under its own name; the account has no phone package (the purchase stand-in answers
 * unpaid), so the saved call carries the "package has expired" note.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenePushNoticeTest {

    @After
    public void tearDown() {
        // Destroys every page this test opened and resets the cloud for the next test.
        SceneStart.close();
    }

    @Test
    public void aPushAndAPhoneNoticeAreSavedWithTheUnpaidPackageNoted() {
        SceneStart.home("13500000131");
        SceneListFragment tab = SceneStart.smartTab("13500000131");
        AppStart.click(tab.getView(), "Add scene");
        SmartCreateActivity create = SceneStart.next(tab.getActivity(), SmartCreateActivity.class);
        create.findViewById(R.id.tv_create_manual).performClick();
        AppStart.idle();
        create.findViewById(R.id.tv_action_message).performClick();
        AppStart.idle();
        PushOperatorActivity notice = SceneStart.next(create, PushOperatorActivity.class);

        // The page title is the send-notice string.
        assertEquals(notice.getString(R.string.scene_send_notice), notice.getTitle().toString());
        // Expected row order: app push, text message, phone call. Indexes 0 and 2 are used below
        // to pick push and call.
        String[] rows = {notice.getString(R.string.scene_push_message_phone), notice.getString(R.string.scene_note_notice),
                notice.getString(R.string.scene_phone_notice)};
        assertEquals(rows.length, notice.mList.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], ((TextView) notice.mList.getChildAt(i)).getText().toString());
        }
        // The times-left line is formatted with both counts at 0 for this account.
        assertEquals(notice.getString(R.string.scene_notice_times_left, 0, 0), notice.mTimes.getText().toString());
        // nothing chosen: the page asks and stays
        notice.findViewById(R.id.btn_list_next).performClick();
        // This toast uses a custom view, so its text is read from the tv_tip view and not from
        // getTextOfLatestToast.
        assertEquals(notice.getString(R.string.ty_scene_please_select_notice_way),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tip)).getText().toString());
        assertFalse(notice.isFinishing());

        // Push and phone call are chosen and text message is left out, so the editor should list
        // exactly two actions.
        AppStart.click(notice.mList, rows[0]);
        AppStart.click(notice.mList, rows[2]);
        notice.findViewById(R.id.btn_list_next).performClick();
        AppStart.idle();
        SmartEditActivity editor = SceneStart.next(create, SmartEditActivity.class);
        assertEquals(2, editor.mActionList.getChildCount());
        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("Call me");
        editor.findViewById(R.id.btn_save).performClick();
        AppStart.idle();

        JSONObject saved = SceneStart.named("Call me");
        assertNotNull(saved);
        // The actions are stored in the order they were picked: push first, then the call.
        assertEquals("appPushTrigger", saved.getJSONArray("actions").getJSONObject(0).getString("actionExecutor"));
        JSONObject call = saved.getJSONArray("actions").getJSONObject(1);
        assertEquals("mobileVoiceSend", call.getString("actionExecutor"));
        // Only the presence of the expired-package note is checked, not what it contains.
        assertNotNull(call.getJSONObject("actionDisplayNew").getJSONArray("voice_package_has_expired"));
    }
}
