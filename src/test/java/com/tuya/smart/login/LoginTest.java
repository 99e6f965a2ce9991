/*
 * Tests the login screen. It covers login with a password, the cloud's message for a wrong
 * password, login with an SMS code, a refused phone number and a refused code, resetting a
 * forgotten password, and picking a country. Each test seeds accounts through account(), opens the
 * login route and drives views by id. Screens are built with next() in the order the app starts
 * them. The country test returns the list's result to the login screen by hand and then checks
 * that both the presenter and the register screen use the chosen code.
 */
package com.tuya.smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.LoginCodeActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.tuya.smart.login_country.activity.CountryListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;

/**
 * Login with password (and the cloud's error for a wrong one), with an SMS code, resetting a
 * forgotten password, and the country picked from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends LoginTestSupport {

    /**
     * Each test opens the login screen through the app's own route rather than building the
     * activity directly.
     */
    private LoginActivity loginScreen() {
        return route("login_register", LoginActivity.class);
    }

    @Test
    public void loginWithPhoneAndPassword() {
        account("86", "13900000001", "abc123");
        LoginActivity login = loginScreen();
        type(login, R.id.et_account, "13900000001");
        type(login, R.id.et_password, "abc123");
        tap(login, R.id.btn_login);
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals("13900000001", TuyaHomeSdk.getUserInstance().getUser().getMobile());
    }

    @Test
    public void wrongPasswordShowsTheCloudsError() {
        account("86", "13900000002", "abc123");
        LoginActivity login = loginScreen();
        type(login, R.id.et_account, "13900000002");
        type(login, R.id.et_password, "abc124");
        tap(login, R.id.btn_login);
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        // The message shown is the cloud's error text, word for word.
        assertEquals("account or password wrong", text(login, R.id.tv_error_msg));
    }

    @Test
    public void loginWithSmsCode() {
        account("86", "13900000003", "abc123");
        LoginActivity login = loginScreen();
        type(login, R.id.et_account, "13900000003");
        tap(login, R.id.tv_code_login);
        LoginCodeActivity codeScreen = next(LoginCodeActivity.class);
        codeScreen.verificationCodeView.setInputContent(code("13900000003"));
        idle();
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        // Stops the code screen's executor so its tasks do not keep running after the test ends.
        codeScreen.mExcutor.shutdownNow();
    }

    @Test
    public void codeLoginNeedsAPhoneNumberAndTheRightCode() {
        account("86", "13900000004", "abc123");
        LoginActivity login = loginScreen();
        // A too-short number is tapped first without a check. Then text that is no phone number at
        // all must show login_phone_invalid.
        type(login, R.id.et_account, "139000");
        tap(login, R.id.tv_code_login);
        type(login, R.id.et_account, "not a phone");
        tap(login, R.id.tv_code_login);
        assertEquals(login.getString(R.string.login_phone_invalid), text(login, R.id.tv_error_msg));

        type(login, R.id.et_account, "13900000004");
        tap(login, R.id.tv_code_login);
        LoginCodeActivity codeScreen = next(LoginCodeActivity.class);
        // The typed code is chosen to differ from the issued one, so the login must fail.
        codeScreen.verificationCodeView.setInputContent(code("13900000004").equals("000000") ? "111111" : "000000");
        idle();
        codeScreen.mExcutor.shutdownNow();
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void resetForgottenPasswordThenLogIn() {
        account("86", "13900000005", "old111");
        LoginActivity login = loginScreen();
        type(login, R.id.et_account, "13900000005");
        tap(login, R.id.tv_forget_password);
        RegisterActivity reset = next(RegisterActivity.class);
        assertEquals("13900000005", text(reset, R.id.et_account));
        tap(reset, R.id.btn_get_code);
        VerificationCodeInputActivity codeScreen = next(VerificationCodeInputActivity.class);
        codeScreen.verificationCodeView.setInputContent(code("13900000005"));
        idle();
        PasswordInputActivity password = next(PasswordInputActivity.class);
        type(password, R.id.et_password, "new222");
        tap(password, R.id.btn_confirm);

        // The Store keeps the MD5 hash of the password in Base64, so the new password is compared
        // in that form.
        assertEquals(MD5Util.md5AsBase64("new222"), Store.get().findUser("86", "13900000005").getString("password"));
        // Back to login with the account and the new password filled in.
        LoginActivity again = next(LoginActivity.class);
        assertEquals("13900000005", text(again, R.id.et_account));
        // No password is typed here, so the login relies on the new password the app filled in.
        tap(again, R.id.btn_login);
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void countryPickedFromTheListIsUsedByLoginAndRegister() {
        LoginActivity login = loginScreen();
        tap(login, R.id.tv_country);
        CountryListActivity list = next(CountryListActivity.class);
        // "zzz" matches no country, so the empty view shows. "germ" narrows the list to exactly
        // one entry.
        type(list, R.id.et_search, "zzz");
        assertTrue(list.findViewById(R.id.tv_empty).isShown());
        type(list, R.id.et_search, "germ");
        assertEquals(1, list.mShown.size());
        // Position 0 is the only entry shown, so the list finishes with that country's phone code,
        // "49", in PHONE_CODE.
        list.onItemClick(null, null, 0, 0);
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("49", result.getStringExtra("PHONE_CODE"));

        // Hands the list's result to the login screen, which must then show "Germany +49" and
        // store "49" in its presenter.
        shadowOf(login).receiveResult(new Intent(login, CountryListActivity.class), Activity.RESULT_OK, result);
        assertEquals("Germany +49", text(login, R.id.tv_country));
        assertEquals("49", login.mPresenter.mCountryCode);
        tap(login, R.id.tv_register);
        RegisterActivity register = next(RegisterActivity.class);
        // The register screen, started from login, takes over the chosen country code.
        assertEquals("49", register.getCountryCode());
    }
}
