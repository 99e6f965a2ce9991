/*
 * A single Robolectric test that opens the help center by route and checks its empty state. It
 * picks a topic, has an empty message and an over-long message refused with toasts, then sends a
 * valid message with a contact. The sent feedback is read from the "feedback" array on the user
 * object returned by signIn. The conversation screen opened after sending is expected to show the
 * message.
 */
package com.tuya.smart.feedback;

import static com.tuya.smart.personal.PersonalTestSupport.click;
import static com.tuya.smart.personal.PersonalTestSupport.find;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static com.tuya.smart.personal.PersonalTestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.feedback.base.activity.AddFeedbackActivity;
import com.tuya.smart.feedback.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.feedback.base.activity.FeedbackActivity;
import com.tuya.smart.feedback.base.activity.FeedbackListActivity;
import com.tuya.smart.personal.PersonalTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feedback: pick a topic, write (empty and too long are refused), send, read the conversation. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void writeSendAndReadFeedback() {
        JSONObject user = PersonalTestSupport.signIn("13800000005");
        // Routing with no calling activity opens the help center; a new user has no feedback, so
        // the empty-state text shows.
        FeedbackActivity help = route(null, "helpCenter", FeedbackActivity.class);
        assertNotNull(find(root(help), "No feedback yet"));

        click(root(help), "Write feedback");
        ChooseFeedbackTypeActivity choose = next(help, ChooseFeedbackTypeActivity.class);
        assertNotNull(find(root(choose), "About a device"));
        click(root(choose), "App");
        AddFeedbackActivity add = next(choose, AddFeedbackActivity.class);

        // Sending with an empty message is refused with a toast and nothing is recorded.
        click(root(add), "Send");
        assertEquals("Please describe the problem", PersonalTestSupport.toast());
        ((EditText) add.findViewById(R.id.feedback_et_message)).setText(new String(new char[301]).replace('\0', 'x'));
        // The message now holds 301 x characters, and sending it is refused as too long.
        click(root(add), "Send");
        assertEquals("The text is too long", PersonalTestSupport.toast());

        ((EditText) add.findViewById(R.id.feedback_et_message)).setText("The app forgets my home");
        ((EditText) add.findViewById(R.id.feedback_et_contact)).setText("ann@example.com");
        click(root(add), "Send");
        // One record was added to the user's feedback array, carrying the contact that was typed.
        JSONArray sent = user.getJSONArray("feedback");
        assertEquals(1, sent.size());
        assertEquals("ann@example.com", sent.getJSONObject(0).getString("contact"));
        assertTrue(add.isFinishing());

        // Sending finishes the write page and opens the conversation, which lists the message just
        // sent.
        FeedbackListActivity conversation = next(add, FeedbackListActivity.class);
        assertNotNull(find(root(conversation), "The app forgets my home"));
    }
}
