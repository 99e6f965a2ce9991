/*
 * Checks a signed-in user's account actions through the login module's screens and direct cloud
 * calls: approving a QR login token for another app, deleting the account with a phone code, and
 * changing the bound phone number. QR tokens are issued by a direct cloud call and handed to the
 * QR screen through the router. The cloud is then queried to confirm who approved them. Helpers
 * from the inherited login test support (loggedIn, route, next, tap, type, text, code) carry each
 * test from screen to screen.
 */
package com.tuya.smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.android.network.util.BusinessErrorHelper;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.ApplyLogOffActivity;
import com.tuya.smart.login.base.activity.ChangePhoneEmailInputActivity;
import com.tuya.smart.login.base.activity.ChangePhoneEmailNumberActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.LogoffUserActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.tuya.smart.qrlogin.activity.QRCodeAuthActivity;
import com.tuya.smart.safety.base.activity.AccountAndSafetyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

/**
 * A logged-in account: approve a QR-code login of another device, delete the account, change the
 * bound phone number.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends LoginTestSupport {

    /**
     * Asks the cloud to issue a fresh QR login token for the named app, as the other device would,
     * and returns the token string.
     */
    private static String qrToken(String appName) throws CloudException {
        JSONObject post = new JSONObject();
        post.put("appName", appName);
        return (String) Cloud.call("tuya.m.qrcode.token.create", "1.0", post, null, false);
    }

    /**
     * Routes to the QR login screen with the token in the bundle, the way a scan hands it over,
     * and returns the screen that opens.
     */
    private QRCodeAuthActivity scan(String token) {
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        UrlRouter.execute(app, "syteNo://login_qrlogin", bundle);
        return next(QRCodeAuthActivity.class);
    }

    @Test
    public void approveQrLoginOfAnotherDevice() throws CloudException {
        JSONObject user = loggedIn("13500000001", "abc123");
        String token = qrToken("Cloud console");
        QRCodeAuthActivity auth = scan(token);
        // Before confirmation, the screen shows the app name the token was created for.
        assertEquals("Cloud console", text(auth, R.id.tv_app_info));
        tap(auth, R.id.btn_confirm);
        assertTrue(auth.isFinishing());
        // A successful confirm finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());

        JSONObject state = new JSONObject();
        state.put("token", token);
        // The token's state now reports the approving user's uid, and that user's list of
        // authorised apps holds the app.
        assertEquals(user.getString("uid"), Cloud.call("tuya.m.qrcode.token.state", "1.0", state, null, false));
        JSONArray apps = (JSONArray) Cloud.call("tuya.op.user.capp.list", "1.0", null, null, true);
        assertEquals("Cloud console", apps.getJSONObject(0).getString("name"));
    }

    @Test
    public void unknownOrUsedQrCodeIsRefused() throws CloudException {
        loggedIn("13500000002", "abc123");
        // A token the cloud never issued is refused, and the screen stays open with the cloud's
        // message.
        QRCodeAuthActivity auth = scan("qr-not-issued");
        tap(auth, R.id.btn_confirm);
        assertFalse(auth.isFinishing());
        assertEquals("The QR code is invalid or has expired", text(auth, R.id.tv_error_msg));

        String token = qrToken("TV");
        // A token can be confirmed once; a second scan of the same token shows the used message.
        tap(scan(token), R.id.btn_confirm);
        QRCodeAuthActivity again = scan(token);
        tap(again, R.id.btn_confirm);
        assertEquals("The QR code has been used", text(again, R.id.tv_error_msg));
    }

    /**
     * Opens the log-off request, confirms it and asks for a code, returning the code screen ready
     * for input.
     */
    private LogoffUserActivity logOffScreen() {
        ApplyLogOffActivity apply = route("log_off", ApplyLogOffActivity.class);
        tap(apply, R.id.bt_confirm);
        LogoffUserActivity logoff = next(LogoffUserActivity.class);
        tap(logoff, R.id.btn_get_code);
        return logoff;
    }

    @Test
    public void deleteAccountWithTheCodeSentToThePhone() {
        JSONObject user = loggedIn("13500000003", "abc123");
        LogoffUserActivity logoff = logOffScreen();
        type(logoff, R.id.et_code, code("13500000003"));
        tap(logoff, R.id.btn_logoff);
        // With the right code, the user record leaves the store, the SDK is signed out, and login
        // opens next.
        assertNull(Store.get().users.get(user.getString("uid")));
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), nextName());
    }

    @Test
    public void deletionNeedsTheRightCode() {
        JSONObject user = loggedIn("13500000004", "abc123");
        LogoffUserActivity logoff = logOffScreen();
        tap(logoff, R.id.btn_logoff);
        assertEquals(logoff.getString(R.string.login_error_verify_code), text(logoff, R.id.tv_error_msg));
        // Picks a six-digit code that differs from the one sent, whichever that is, so the cloud's
        // wrong-code error appears and the user is kept.
        type(logoff, R.id.et_code, code("13500000004").equals("000000") ? "111111" : "000000");
        tap(logoff, R.id.btn_logoff);
        assertEquals("verification code wrong or expired", text(logoff, R.id.tv_error_msg));
        assertNotNull(Store.get().users.get(user.getString("uid")));
    }

    @Test
    public void failureToSendTheDeletionCodeIsShown() {
        loggedIn("13500000006", "abc123");
        tap(route("log_off", ApplyLogOffActivity.class), R.id.bt_confirm);
        LogoffUserActivity logoff = next(LogoffUserActivity.class);
        // The cloud is unreachable only for the send tap and is restored right after, so the error
        // comes from that one request.
        Cloud.setUnreachable(BusinessErrorHelper.NETWORK_UNAVAILABLE);
        tap(logoff, R.id.btn_get_code);
        Cloud.setUnreachable(null);
        assertEquals("cloud unreachable", text(logoff, R.id.tv_error_msg));
    }

    @Test
    public void changeTheBoundPhoneNumber() {
        AppStart.freshCloud();
        AppStart.home(AppStart.account("13500000005", "abc123"), "Flat");
        AccountAndSafetyActivity safety = UserSteps.accountAndSecurity(UserSteps.settings(AppStart.logIn("13500000005", "abc123")));
        // The current number is the entry that leads to the change screen.
        AppStart.click(UserSteps.root(safety), "13500000005");
        ChangePhoneEmailNumberActivity numbers = AppStart.next(safety, ChangePhoneEmailNumberActivity.class);
        assertEquals("13500000005", text(numbers, R.id.tv_phone));
        tap(numbers, R.id.btn_change_phone);
        ChangePhoneEmailInputActivity check = next(ChangePhoneEmailInputActivity.class);
        // The password check comes first: a wrong password shows an error and opens no next
        // screen.
        type(check, R.id.et_password, "wrong1");
        tap(check, R.id.btn_next);
        assertNull(nextName());
        assertFalse(text(check, R.id.tv_error_msg).isEmpty());

        type(check, R.id.et_password, "abc123");
        tap(check, R.id.btn_next);
        AccountInputActivity input = next(AccountInputActivity.class);
        type(input, R.id.et_account, "13500000099");
        tap(input, R.id.btn_get_code);
        VerificationCodeInputActivity codeScreen = next(VerificationCodeInputActivity.class);
        // Filling the code view completes the step without any button tap. After idle, the screen
        // finishes, and both the store and the SDK user carry the new number.
        codeScreen.verificationCodeView.setInputContent(code("13500000099"));
        idle();
        assertTrue(codeScreen.isFinishing());
        assertEquals("13500000099", Store.get().sessionUser().getString("mobile"));
        assertTrue(TuyaHomeSdk.getUserInstance().getUser().getMobile().endsWith("13500000099"));
    }
}
