/*
 * Edits personal info through the router-opened screens. Each edit types into or picks from the
 * dialog the activity shows, confirms it and idles. It then checks the field on the signed-in
 * user's cloud record and the text on the screen.
 */
package com.tuya.smart.personal;

import static com.tuya.smart.personal.PersonalTestSupport.click;
import static com.tuya.smart.personal.PersonalTestSupport.find;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static com.tuya.smart.personal.PersonalTestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Personal info: nickname (and the empty-name check), real name, sex, time zone. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    /**
     * Fills the shared input field of the activity's current dialog, presses its positive button,
     * then idles so the cloud reply reaches the screen.
     */
    private static void typeAndConfirm(PersonalInfoActivity activity, String text) {
        AlertDialog dialog = (AlertDialog) activity.getDialog();
        ((EditText) dialog.findViewById(R.id.personal_et_input)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void editNicknameRealNameAndSex() {
        JSONObject user = PersonalTestSupport.signIn("13800000002");
        PersonalInfoActivity activity = route(null, "personal_info", PersonalInfoActivity.class);

        click(root(activity), "Nickname");
        // A name of only spaces counts as empty: the toast appears and the nickname keeps the
        // "Ann" that signIn gave it.
        typeAndConfirm(activity, "  ");
        assertEquals("The name cannot be empty", PersonalTestSupport.toast());
        assertEquals("Ann", user.getString("nickname"));
        typeAndConfirm(activity, "Neo");
        assertEquals("Neo", user.getString("nickname"));
        assertNotNull(find(root(activity), "Neo"));

        click(root(activity), "Real name");
        typeAndConfirm(activity, "Zhang San");
        assertEquals("Zhang San", user.getString("realName"));

        click(root(activity), "Sex");
        ((AlertDialog) activity.getDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals(2, user.getIntValue("sex"));
        assertNotNull(find(root(activity), "Female"));
    }

    @Test
    public void switchTemperatureUnit() {
        JSONObject user = PersonalTestSupport.signIn("13800000016");
        PersonalInfoActivity activity = route(null, "personal_info", PersonalInfoActivity.class);
        // The starting unit symbol comes from the new user record, before the test changes
        // anything.
        assertNotNull(find(root(activity), "\u2103"));

        click(root(activity), "Temperature unit");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals(2, user.getIntValue("tempUnit"));
        assertNotNull(find(root(activity), "\u2109"));
    }

    @Test
    public void chooseTimeZone() {
        JSONObject user = PersonalTestSupport.signIn("13800000003");
        ChooseTimeZoneActivity activity = route(null, "personal_choose_timezone", ChooseTimeZoneActivity.class);

        // The row text is the label; the user record gets the zone id, and the screen closes right
        // after the choice.
        click(root(activity), "(GMT+09:00) Tokyo");
        assertEquals("Asia/Tokyo", user.getString("timezoneId"));
        assertTrue(activity.isFinishing());
    }
}
