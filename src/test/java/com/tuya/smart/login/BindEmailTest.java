/*
 * Tests that two accounts can each link an e-mail address from the account and security screen.
 * The helper bindEmail walks one account through a fixed order. First comes the settings screen,
 * then account and security, then the address input and the code screen, and then account and
 * security again. The code is read from the cloud's Store the way a user would read a mailbox. The
 * test runs the helper once per account, logging out in between, and finally checks the Store so
 * that each user record holds its own address.
 */
package com.tuya.smart.login;

import static com.tuya.smart.login.UserSteps.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.tuya.com.personal_setting.activity.SettingActivity;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.tuya.smart.safety.base.activity.AccountAndSafetyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;

/** Account and security, e-mail row: the code goes to the address typed, and the row then shows it. */
@RunWith(RobolectricTestRunner.class)
public class BindEmailTest {

    /**
     * With wrongCodeFirst set, a wrong code is entered first and a fresh code is asked for before
     * the right one. The method returns only after the reopened account and security screen shows
     * the address as a row.
     */
    private static void bindEmail(FamilyHomeActivity home, String email, boolean wrongCodeFirst) {
        SettingActivity settings = UserSteps.settings(home);
        AccountAndSafetyActivity safety = UserSteps.accountAndSecurity(settings);
        assertNotNull(AppStart.find(root(safety), "Phone number"));
        assertNotNull(AppStart.find(root(safety), "Email"));
        // The e-mail row reads "Not linked" while no address is bound, so clicking that text opens
        // the address input.
        AppStart.click(root(safety), "Not linked");
        AccountInputActivity input = AppStart.next(safety, AccountInputActivity.class);
        EditText address = input.findViewById(R.id.et_account);
        address.setText(email.replace("@", " at "));
        input.findViewById(R.id.btn_get_code).performClick();
        AppStart.idle();
        assertEquals(input.getString(R.string.login_account_invalid), input.tvError.getText().toString());

        address.setText(email);
        input.findViewById(R.id.btn_get_code).performClick();
        AppStart.idle();
        VerificationCodeInputActivity code = AppStart.next(input, VerificationCodeInputActivity.class);
        // The Store keys issued codes by the account they were sent to, here the e-mail address.
        String sent = Store.get().codes.get(email);
        if (wrongCodeFirst) {
            // The chosen code always differs from the one sent. If "000000" was sent, "111111" is
            // typed; otherwise "000000" is typed.
            code.verificationCodeView.setInputContent(sent.equals("000000") ? "111111" : "000000");
            AppStart.idle();
            assertEquals("verification code wrong or expired", code.tvErrorMsg.getText().toString());
            // A wrong code keeps the code screen open so the user can retry.
            assertFalse(code.isFinishing());
            String first = sent;
            code.tvGetCode.performClick();
            AppStart.idle();
            sent = Store.get().codes.get(email);
            // Asking again must replace the stored code, so the final entry below uses the newer
            // one.
            assertNotEquals("a new code went to the address", first, sent);
        }
        code.verificationCodeView.setInputContent(sent);
        AppStart.idle();
        assertTrue(code.isFinishing());
        // Robolectric does not deliver results between screens built by hand. The code screen's
        // result is passed to the input screen here, and only then does that screen finish.
        shadowOf(input).receiveResult(code.getIntent(), shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        assertTrue(input.isFinishing());

        // Reopening from the same settings screen builds the rows afresh, so the new address can
        // appear in place of "Not linked".
        AccountAndSafetyActivity again = UserSteps.accountAndSecurity(settings);
        TextView row = (TextView) AppStart.find(root(again), email);
        assertNotNull("the e-mail row shows " + email, row);
    }

    @Test
    public void twoAccountsBindTheirEmailsAndAWrongCodeIsRefused() {
        AppStart.freshCloud();
        // Two accounts, each with a home, so that both can log in and reach the home screen.
        AppStart.home(AppStart.account("13600000001", "abc123"), "Flat");
        AppStart.home(AppStart.account("13600000002", "abc123"), "House");

        FamilyHomeActivity home = AppStart.logIn("13600000001", "abc123");
        bindEmail(home, "ann@example.org", false);
        LoginActivity login = UserSteps.logOut(home);
        UserSteps.logIn(login, "13600000002", "abc123");
        bindEmail(AppStart.next(login, FamilyHomeActivity.class), "bob@example.org", true);

        // Each record keeps its own address, so the second binding did not overwrite the first.
        assertEquals("ann@example.org", Store.get().findUser("86", "13600000001").getString("email"));
        assertEquals("bob@example.org", Store.get().findUser("86", "13600000002").getString("email"));
    }
}
