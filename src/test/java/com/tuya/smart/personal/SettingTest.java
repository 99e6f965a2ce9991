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

import android.app.AlertDialog;

import com.tuya.com.personal_setting.activity.SettingActivity;
import com.tuya.smart.login.base.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;

/** Settings: the rows, clearing the cache, and logging out back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void clearCacheAndLogOutToLogin() {
        PersonalTestSupport.signIn("13800000004");
        SettingActivity activity = route(null, "setting", SettingActivity.class);
        assertNotNull(find(root(activity), "Temperature unit"));
        assertNotNull(find(root(activity), "\u2103"));

        click(root(activity), "Clear cache");
        assertEquals("Cache cleared", PersonalTestSupport.toast());

        click(root(activity), "Log out");
        activity.getLogoutDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(Store.get().sessionUser());
        next(activity, LoginActivity.class);
    }
}
