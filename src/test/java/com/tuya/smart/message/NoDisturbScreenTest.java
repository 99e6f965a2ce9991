/*
 * Drives the push-notification settings screens under Robolectric, from the settings page through
 * push settings to the do-not-disturb list and its edit page. The test signs in, creates a home
 * and puts two devices into the Store so the edit page has devices to offer. It then reads results
 * back from the signed-in user's JSON record and from the screens. Screens are reached in order:
 * each one is taken from the activity the previous screen started. The signOut hook ends the
 * session after each test, so the next test starts signed out.
 */
package com.tuya.smart.message;

import static com.tuya.smart.personal.PersonalTestSupport.click;
import static com.tuya.smart.personal.PersonalTestSupport.find;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static com.tuya.smart.personal.PersonalTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tuya.com.personal_setting.activity.SettingActivity;
import com.tuya.smart.family.FamilySettingTest;
import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.message.base.activity.nodisturb.NoDisturbActivity;
import com.tuya.smart.message.base.activity.nodisturb.NoDisturbEditActivity;
import com.tuya.smart.message.base.activity.nodisturb.PushSettingActivity;
import com.tuya.smart.personal.PersonalTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;
import unnamed.KeyValueCache;

/** Settings > push messages: the push switch per kind of message; do-not-disturb schedules with their devices. */
@RunWith(RobolectricTestRunner.class)
public class NoDisturbScreenTest {

    @After
    public void signOut() {
        FamilyTestSupport.signOut();
    }

    /**
     * Adds a device record to the Store, keyed by its id. The homeId ties it to the home the test
     * created, and the name is the text the edit page shows for that device.
     */
    private static void device(String id, String name, long homeId) {
        JSONObject dev = new JSONObject();
        dev.put("devId", id);
        dev.put("name", name);
        dev.put("homeId", homeId);
        Store.get().devices.put(id, dev);
    }

    @Test
    public void pushSwitchAndSchedule() throws Exception {
        // Sets the NO_REMIND flag in KeyValueCache before signing in.
        KeyValueCache.putBoolean(com.tuya.app.Dead.NO_REMIND, true);
        // The returned user object is kept so later assertions can read pushTypes and
        // noDisturbOpen from it; those checks only pass if the screens' requests update this same
        // record.
        JSONObject user = PersonalTestSupport.signIn("13800000032");
        long homeId = FamilySettingTest.createHome("Flat");
        device("door-1", "Front door", homeId);
        device("smoke-1", "Smoke sensor", homeId);

        SettingActivity settings = PersonalTestSupport.route(null, "setting", SettingActivity.class);
        click(root(settings), "Push notifications");
        PushSettingActivity push = next(settings, PushSettingActivity.class);
        // The promotions row has no text of its own to click. Its switch is reached through the
        // parent of the label, then looked up by sb_subtitle.
        assertNotNull(find(root(push), "Device alarms, home and notice messages"));
        ((android.view.View) find(root(push), "Promotions and other messages").getParent())
                .findViewById(R.id.sb_subtitle).performClick();
        // Idling lets the push-type request finish before PUSH_MARKETING is read.
        PersonalTestSupport.idle();
        assertFalse(user.getJSONObject("pushTypes").getBooleanValue("PUSH_MARKETING"));

        click(root(push), "Do not disturb");
        // This screen is built through an ActivityController from the intent the push screen
        // started, instead of through next(), so the test can pause and resume it later.
        org.robolectric.android.controller.ActivityController<NoDisturbActivity> controller = org.robolectric.Robolectric
                .buildActivity(NoDisturbActivity.class, org.robolectric.Shadows.shadowOf(push).getNextStartedActivity()).setup();
        NoDisturbActivity noDisturb = controller.get();
        PersonalTestSupport.idle();
        // Turning the do-not-disturb switch on has to set noDisturbOpen on the user record once
        // the queued work has run.
        noDisturb.findViewById(R.id.nodisturb_switch).performClick();
        PersonalTestSupport.idle();
        assertTrue(user.getBooleanValue("noDisturbOpen"));

        click(root(noDisturb), "Add a schedule");
        NoDisturbEditActivity edit = next(noDisturb, NoDisturbEditActivity.class);
        // Saving with no device chosen is refused with a toast and leaves the page open.
        click(root(edit), "Save");
        assertEquals("Choose at least one device", toast());
        click(root(edit), "Front door");
        click(root(edit), "Smoke sensor");
        ((EditText) edit.findViewById(R.id.nodisturb_start)).setText("7pm");
        click(root(edit), "Save");
        // "7pm" is not in HH:mm form, so the save is refused again and the page stays open.
        assertEquals("time must be HH:mm", toast());
        ((EditText) edit.findViewById(R.id.nodisturb_start)).setText("23:00");
        click(root(edit), "Save");
        // Only the end time was never typed, yet the list row below reads "23:00 - 07:00", so a
        // new schedule gets 07:00 as its end.
        assertTrue(edit.isFinishing());

        PersonalTestSupport.idle();
        // The test cycles pause and resume on the list screen before looking for the new
        // schedule's rows.
        controller.pause().resume();
        PersonalTestSupport.idle();
        assertNotNull(find(root(noDisturb), "23:00 - 07:00"));
        // The row counts both chosen devices: "Devices: 2".
        assertNotNull(find(root(noDisturb), "Every day · Devices: 2"));
    }
}
