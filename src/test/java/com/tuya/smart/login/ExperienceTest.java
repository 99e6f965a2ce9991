/*
 * Tests the guest, or experience, mode of the login area. The guest helper enters the mode and
 * checks that the user is logged in but marked temporary, then drains the started screens. After
 * that a test either completes the account with phone, code and password, enters a wrong code, or
 * leaves the mode. Completing must keep the same uid and clear the temporary mark. A wrong code
 * must leave the guest as it was, and leaving must log out and start the login screen.
 */
package com.tuya.smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.ExperienceActivity;
import com.tuya.smart.login.base.activity.ExperienceExitActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.activity.UserInfoCompleteActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;

/**
 * The experience mode: try the app as a guest, then complete the account (phone, code, password)
 * or leave, which returns to login.
 */
@RunWith(RobolectricTestRunner.class)
public class ExperienceTest extends LoginTestSupport {

    /**
     * Looks up the login user service by its interface name and asks whether the current user is a
     * temporary guest.
     */
    private static boolean temporary() {
        LoginUserService service = (LoginUserService) MicroContext.findServiceByInterface(LoginUserService.class.getName());
        return service.isTemporaryUser();
    }

    private void guest() {
        LoginActivity login = route("login_register", LoginActivity.class);
        tap(login, R.id.tv_experience);
        ExperienceActivity experience = next(ExperienceActivity.class);
        // The experience screen must list more than one item before its button is tapped.
        assertTrue(experience.mAdapter.getItemCount() > 1);
        tap(experience, R.id.btn_experience);
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertTrue(temporary());
        // Empties the queue of started screens, so that the next call to next or nextName sees
        // only screens started later in the test.
        drain();
    }

    @Test
    public void tryAsGuestThenCompleteTheAccount() {
        guest();
        // Captured before binding, so the test can show that completing keeps the guest's account
        // instead of creating a new one.
        String uid = Store.get().sessionUid();
        UserInfoCompleteActivity complete = route("complete_user_information", UserInfoCompleteActivity.class);
        tap(complete, R.id.btn_complete);
        RegisterActivity bind = next(RegisterActivity.class);
        type(bind, R.id.et_account, "13700000001");
        tap(bind, R.id.btn_get_code);
        VerificationCodeInputActivity codeScreen = next(VerificationCodeInputActivity.class);
        codeScreen.verificationCodeView.setInputContent(code("13700000001"));
        idle();
        PasswordInputActivity password = next(PasswordInputActivity.class);
        type(password, R.id.et_password, "guest1");
        tap(password, R.id.btn_confirm);

        // The same account (and its homes) now has a phone and a password.
        assertEquals(uid, Store.get().sessionUid());
        assertEquals("13700000001", Store.get().sessionUser().getString("mobile"));
        assertFalse(temporary());
    }

    @Test
    public void guestBindWithWrongCodeKeepsTheGuest() {
        guest();
        UserInfoCompleteActivity complete = route("complete_user_information", UserInfoCompleteActivity.class);
        tap(complete, R.id.btn_complete);
        RegisterActivity bind = next(RegisterActivity.class);
        type(bind, R.id.et_account, "13700000002");
        tap(bind, R.id.btn_get_code);
        VerificationCodeInputActivity codeScreen = next(VerificationCodeInputActivity.class);
        // The typed code always differs from the one issued: "111111" if "000000" was sent,
        // otherwise "000000".
        codeScreen.verificationCodeView.setInputContent(code("13700000002").equals("000000") ? "111111" : "000000");
        idle();
        // A refused code must start no further screen, and the user stays a guest.
        assertNull(nextName());
        assertTrue(temporary());
    }

    @Test
    public void leaveExperienceReturnsToLogin() {
        guest();
        // The exit screen is opened by its route. Its button must log out and start LoginActivity.
        ExperienceExitActivity exit = route("login_exit_experience", ExperienceExitActivity.class);
        tap(exit, R.id.btn_exit_experience);
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), nextName());
    }
}
