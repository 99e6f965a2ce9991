/*
 * Tests that changing the password from account and security ends the current session in the
 * cloud. The test enters the SMS code, then tries a weak password and then a valid one. After that
 * it checks that the old session is refused and that only the new password logs in. The steps run
 * in one chain, each screen built from the one started by the previous screen.
 */
package com.tuya.smart.login;

import static com.tuya.smart.login.UserSteps.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Dialog;

import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.tuya.smart.safety.base.activity.AccountAndSafetyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

/** Account and security, "Change password": the cloud ends the session, so the app's "log in again" holds. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void aChangedPasswordEndsTheSessionAndOnlyTheNewOneLogsIn() {
        AppStart.freshCloud();
        AppStart.home(AppStart.account("13600000011", "abc123"), "Flat");
        FamilyHomeActivity home = AppStart.logIn("13600000011", "abc123");
        AccountAndSafetyActivity safety = UserSteps.accountAndSecurity(UserSteps.settings(home));
        AppStart.click(root(safety), "Change password");
        VerificationCodeInputActivity code = AppStart.next(safety, VerificationCodeInputActivity.class);
        // The change starts with a code sent to the account's phone number, read back from the
        // Store under that number.
        code.verificationCodeView.setInputContent(Store.get().codes.get("13600000011"));
        AppStart.idle();
        PasswordInputActivity password = AppStart.next(code, PasswordInputActivity.class);
        UserSteps.type(password, R.id.et_password, "abcdef");
        password.findViewById(R.id.btn_confirm).performClick();
        // "abcdef" is refused on the screen itself, with ty_password_regular1, and nothing is sent
        // to the cloud.
        assertEquals(password.getString(R.string.ty_password_regular1), password.tvError.getText().toString());
        UserSteps.type(password, R.id.et_password, "new456");
        password.findViewById(R.id.btn_confirm).performClick();
        AppStart.idle();

        // After the change the app shows a dialog, and it must contain modify_password_success.
        Dialog relogin = ShadowDialog.getLatestDialog();
        assertNotNull(AppStart.find(relogin.getWindow().getDecorView(), password.getString(R.string.modify_password_success)));
        try {
            // A call that needs the old session must now throw. If it returns, the session
            // survived the change and the test fails.
            Cloud.call("tuya.m.user.info.get", "1.0", null, null, true);
            fail("the old session still answers");
        } catch (CloudException refused) {
            assertEquals("USER_SESSION_INVALID", refused.code);
        }
        AppStart.click(relogin.getWindow().getDecorView(), password.getString(R.string.ty_confirm));
        LoginActivity login = AppStart.next(password, LoginActivity.class);
        // The old password no longer works and leaves no session open. The new password must lead
        // to the home screen.
        UserSteps.logIn(login, "13600000011", "abc123");
        assertEquals("account or password wrong", login.tvError.getText().toString());
        assertNull(Store.get().sessionUser());
        UserSteps.logIn(login, "13600000011", "new456");
        AppStart.next(login, FamilyHomeActivity.class);
    }
}
