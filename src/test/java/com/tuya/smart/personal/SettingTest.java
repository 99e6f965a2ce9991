/*
 * Drives the settings screen, opened through the router, with a user signed in by
 * PersonalTestSupport. The first test checks the rows, the cache-clear toast, and that confirming
 * log out clears the store's session user and starts the login screen. The second uploads logs
 * twice. Before any login event it expects a failure toast and no appLogs on the user. After a
 * global login event is broadcast, it expects the success toast and a stored object whose text
 * holds a login line for the user's uid. tearDown resets the cloud.
 */
package com.tuya.smart.personal;

import static com.tuya.smart.personal.PersonalTestSupport.click;
import static com.tuya.smart.personal.PersonalTestSupport.find;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static com.tuya.smart.personal.PersonalTestSupport.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.tuya.com.personal_setting.activity.SettingActivity;
import com.tuya.smart.R;
import com.tuya.smart.login.base.activity.LoginActivity;

import android.app.Dialog;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.router.UrlRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.StorageHost;
import standin.cloud.apis.OssApis;

/** Settings: the rows, clearing the cache, and logging out back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @After
    public void tearDown() {
        Cloud.reset();
    }

    @Test
    public void clearCacheAndLogOutToLogin() {
        PersonalTestSupport.signIn("13800000004");
        SettingActivity activity = route(null, "setting", SettingActivity.class);
        assertNotNull(find(root(activity), "Temperature unit"));
        assertNotNull(find(root(activity), "\u2103"));

        click(root(activity), "Clear cache");
        assertEquals("Cache cleared", PersonalTestSupport.toast());

        click(root(activity), "Log out");
        // Tapping Log out only shows a dialog; its positive button is what signs out. idle then
        // lets that work finish before the session user is checked.
        activity.getLogoutDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(Store.get().sessionUser());
        next(activity, LoginActivity.class);
    }

    @Test
    public void uploadLogsAfterLoginAndFailWithoutLogs() {
        JSONObject user = PersonalTestSupport.signIn("13800000014");
        SettingActivity activity = route(null, "setting", SettingActivity.class);
        uploadFrom(activity);
        // No login event has been sent yet, so this upload is expected to end with this toast text
        // and leave appLogs unset on the user record.
        assertEquals("\u65e5\u5fd7\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01", PersonalTestSupport.toast());
        assertNull(user.getJSONArray("appLogs"));

        Bundle login = new Bundle();
        login.putBoolean("login", true);
        // A bundle with login set to true, sent on global_user_event, is what the second upload
        // depends on to succeed.
        UrlRouter.sendEvent("global_user_event", login);
        uploadFrom(activity);
        // The upload finishes asynchronously. The loop idles up to ten times and stops as soon as
        // the latest toast equals the expected text, so the assertion after it does not race the
        // upload.
        for (int i = 0; i < 10 && !"\u65e5\u5fd7\u4e0a\u4f20\u6210\u529f".equals(PersonalTestSupport.toast()); i++) {
            idle();
        }
        assertEquals("\u65e5\u5fd7\u4e0a\u4f20\u6210\u529f", PersonalTestSupport.toast());
        // The first appLogs entry is a storage key, and the object is looked up under
        // StorageHost.base() plus that key.
        String key = user.getJSONArray("appLogs").getString(0);
        assertTrue(new String(OssApis.objects().get(StorageHost.base() + key)).contains("login uid=" + user.getString("uid")));
    }

    private static void uploadFrom(SettingActivity activity) {
        click(root(activity), "Upload logs");
        // The upload row opens a confirmation dialog. The helper taps the dialog's button by the
        // app's ty_confirm string, then idles so the upload runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), activity.getString(R.string.ty_confirm));
        idle();
    }
}
