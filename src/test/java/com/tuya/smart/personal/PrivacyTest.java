/*
 * Privacy screens opened through the router. The switches must start from the flags on the user's
 * cloud record, and a tap must write the change back. Withdrawing consent clears both flags, ends
 * the session and starts login. The export screen accepts an address only in valid e-mail form
 * before it records an export request.
 */
package com.tuya.smart.personal;

import static com.tuya.smart.personal.PersonalTestSupport.click;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static com.tuya.smart.personal.PersonalTestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.perosnal_about.activity.PersonalInfoExportActivity;
import com.tuya.smart.perosnal_about.activity.PrivacyPolicyManagerActivity;
import com.tuya.smart.perosnal_about.activity.PrivacySettingsActivity;
import com.tuya.smart.perosnal_about.activity.WithdrawalConsentActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.uispecs.component.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;

/** Privacy: the recommendation and analysis switches, and the personal-info export by email. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void switchesShowAndChangeTheCloudsSettings() {
        JSONObject user = PersonalTestSupport.signIn("13800000006");
        // Only personalized is set, so the two switches must start in different states.
        user.put("personalized", 1);
        PrivacySettingsActivity activity = route(null, "privacy_settings", PrivacySettingsActivity.class);
        SwitchButton personalized = activity.findViewById(R.id.sb_personalized_check);
        SwitchButton analysis = activity.findViewById(R.id.sb_analysis_check);
        assertTrue(personalized.isChecked());
        assertFalse(analysis.isChecked());

        analysis.performClick();
        idle();
        // The tap writes 1 back to the user record after the cloud answers, which is why idle
        // comes first.
        assertEquals(1, user.getIntValue("dataAnalysis"));
    }

    @Test
    public void withdrawingConsentSwitchesOffAndLogsOut() {
        JSONObject user = PersonalTestSupport.signIn("13800000009");
        user.put("personalized", 1);
        user.put("dataAnalysis", 1);
        PrivacyPolicyManagerActivity manager = route(null, "privacy_manager", PrivacyPolicyManagerActivity.class);
        click(root(manager), "Withdraw consent");
        WithdrawalConsentActivity withdraw = next(manager, WithdrawalConsentActivity.class);

        withdraw.findViewById(R.id.personal_btn_withdraw).performClick();
        // The withdraw button only opens a confirm dialog; nothing changes until its positive
        // button is pressed.
        withdraw.getConfirmDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, user.getIntValue("personalized"));
        assertEquals(0, user.getIntValue("dataAnalysis"));
        // The session is gone after withdrawal, and the login screen is the next activity started
        // from the withdraw screen.
        assertNull(Store.get().sessionUser());
        next(withdraw, LoginActivity.class);
    }

    @Test
    public void exportPersonalInfoNeedsAValidEmail() {
        JSONObject user = PersonalTestSupport.signIn("13800000007");
        PrivacyPolicyManagerActivity manager = route(null, "privacy_manager", PrivacyPolicyManagerActivity.class);
        click(root(manager), "Export personal info");
        PersonalInfoExportActivity export = next(manager, PersonalInfoExportActivity.class);

        ((EditText) export.findViewById(R.id.edt_email)).setText("ann.example.com");
        click(root(export), "Confirm");
        // An address without the at sign is refused with a toast before any request, so no export
        // list is created.
        assertEquals("Please enter a valid e-mail address", PersonalTestSupport.toast());
        assertTrue(user.getJSONArray("privacyExports") == null);

        ((EditText) export.findViewById(R.id.edt_email)).setText("ann@example.com");
        click(root(export), "Confirm");
        // The accepted address is appended to the user's privacyExports list, so position 0 holds
        // the first request.
        assertEquals("ann@example.com", user.getJSONArray("privacyExports").getString(0));
    }
}
