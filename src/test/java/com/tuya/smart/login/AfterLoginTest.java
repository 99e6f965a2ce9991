/*
 * Logs in through the login screen and checks where the app goes next, depending on whether the
 * account has a home. It also checks that a session the cloud ends sends the user back to login
 * with a toast.
 */
package com.tuya.smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

/**
 * After login LoginHomeHelper goes on to "home" when the account has a home, else to
 * "familyAction" no_family; a session the cloud ends returns to login with its toast.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest extends LoginTestSupport {

    /**
     * Types the phone and the shared password into the login screen and taps login; the assertion
     * stops the test early if login did not succeed.
     */
    private void logIn(String phone) {
        LoginActivity login = route("login_register", LoginActivity.class);
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, "abc123");
        tap(login, R.id.btn_login);
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void accountWithoutHomeGoesToNoFamily() {
        account("86", "13300000001", "abc123");
        logIn("13300000001");
        String next = nextName();
        assertTrue(next, next.endsWith("NoFamilyActivity"));
    }

    @Test
    public void accountWithHomeGoesHome() throws CloudException {
        JSONObject user = account("86", "13300000002", "abc123");
        // The home is created by a direct cloud call inside a temporary session, which is ended
        // before the real login.
        Store.get().startSession(user);
        JSONObject home = new JSONObject();
        home.put("homeName", "Flat");
        Cloud.call("home.m.create", "1.0", home, null, true);
        Store.get().endSession();
        logIn("13300000002");
        String next = nextName();
        assertTrue(next, next.endsWith("FamilyHomeActivity"));
    }

    @Test
    public void sessionEndedByTheCloudReturnsToLogin() {
        account("86", "13300000003", "abc123");
        logIn("13300000003");
        // Pending work from the login is drained first, so only the effects of the session's
        // expiry are seen afterwards.
        drain();
        // Once the session is expired, the next cloud call fails with USER_SESSION_INVALID. The
        // following idle lets the app react by signing out, opening login and showing the expired
        // toast.
        Store.get().expireSession("");
        try {
            Cloud.call("tuya.m.user.info.get", "1.0", null, null, true);
        } catch (CloudException expected) {
            assertEquals("USER_SESSION_INVALID", expected.code);
        }
        idle();
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), nextName());
        assertEquals(app.getString(R.string.login_session_expired), ShadowToast.getTextOfLatestToast());
    }
}
