/*
 * Tests registration started from the login screen. The askCode helper opens the login route, then
 * the register screen, types the account, asks for a code and returns the code screen. Each test
 * then enters the issued code or a code chosen to differ from it, and sets a password. On success
 * the new user is logged in and the Store keeps the password hash. A wrong code, a weak password
 * or an account that already exists leaves no one logged in, and an invalid account is refused
 * before any code is issued.
 */
package com.tuya.smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;

/**
 * Register from the login screen: phone, the code the cloud sends, a password; the new account is
 * logged in. Mistakes: an account that is neither phone nor e-mail, a wrong code, a weak password.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends LoginTestSupport {

    /**
     * Fails through next() unless each screen starts the expected following one.
     */
    private VerificationCodeInputActivity askCode(String account) {
        LoginActivity login = route("login_register", LoginActivity.class);
        tap(login, R.id.tv_register);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.et_account, account);
        tap(register, R.id.btn_get_code);
        return next(VerificationCodeInputActivity.class);
    }

    @Test
    public void registerWithPhoneCodeAndPassword() {
        VerificationCodeInputActivity codeScreen = askCode("13800000001");
        String code = code("13800000001");
        // The cloud has issued a code for the phone number.
        assertNotNull(code);
        codeScreen.verificationCodeView.setInputContent(code);
        idle();
        PasswordInputActivity password = next(PasswordInputActivity.class);
        type(password, R.id.et_password, "abc123");
        tap(password, R.id.btn_confirm);

        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals("13800000001", TuyaHomeSdk.getUserInstance().getUser().getMobile());
        // The session's user record keeps the MD5 hash of the password in Base64, not the password
        // typed.
        assertEquals(MD5Util.md5AsBase64("abc123"), Store.get().sessionUser().getString("password"));
    }

    @Test
    public void registerWithEmail() {
        VerificationCodeInputActivity codeScreen = askCode("ann@example.org");
        // An address with "@" makes the code screen treat the account as e-mail, not phone.
        assertFalse(codeScreen.getIsPhoneType());
        codeScreen.verificationCodeView.setInputContent(code("ann@example.org"));
        idle();
        PasswordInputActivity password = next(PasswordInputActivity.class);
        type(password, R.id.et_password, "pass99");
        tap(password, R.id.btn_confirm);
        assertEquals("ann@example.org", TuyaHomeSdk.getUserInstance().getUser().getEmail());
    }

    @Test
    public void accountThatIsNeitherPhoneNorEmailAsksNoCode() {
        LoginActivity login = route("login_register", LoginActivity.class);
        tap(login, R.id.tv_register);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.et_account, "ann@");
        // "ann@" is neither phone nor address, so the app shows login_account_invalid, starts no
        // screen and asks for no code.
        tap(register, R.id.btn_get_code);
        assertEquals(register.getString(R.string.login_account_invalid), text(register, R.id.tv_error_msg));
        assertNull(nextName());
        assertTrue(Store.get().codes.isEmpty());
    }

    @Test
    public void wrongCodeIsRefusedAndShown() {
        VerificationCodeInputActivity codeScreen = askCode("13800000002");
        // If "000000" was issued, "111111" is typed; otherwise "000000" is typed, so the code is
        // always wrong.
        String wrong = code("13800000002").equals("000000") ? "111111" : "000000";
        codeScreen.verificationCodeView.setInputContent(wrong);
        idle();
        // Some error text must show, no screen must start and no one may be logged in.
        assertFalse(text(codeScreen, R.id.tv_error_msg).isEmpty());
        assertNull(nextName());
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void weakPasswordIsRefusedBeforeTheCloud() {
        VerificationCodeInputActivity codeScreen = askCode("13800000003");
        codeScreen.verificationCodeView.setInputContent(code("13800000003"));
        idle();
        PasswordInputActivity password = next(PasswordInputActivity.class);
        // "abcdef" is refused with ty_password_regular1 on the password screen, and no one is
        // logged in.
        type(password, R.id.et_password, "abcdef");
        tap(password, R.id.btn_confirm);
        assertEquals(password.getString(R.string.ty_password_regular1), text(password, R.id.tv_error_msg));
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void existingAccountCannotRegisterAgain() {
        // The account already exists, yet a code is still issued and the password screen still
        // opens. Only the final confirm fails to log in.
        account("86", "13800000004", "abc123");
        VerificationCodeInputActivity codeScreen = askCode("13800000004");
        codeScreen.verificationCodeView.setInputContent(code("13800000004"));
        idle();
        PasswordInputActivity password = next(PasswordInputActivity.class);
        type(password, R.id.et_password, "abc123");
        tap(password, R.id.btn_confirm);
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }
}
