/*
 * Tests the account and security screen and the gesture pattern lock. Some tests seed the account
 * through the AppStart home screen; others open a session directly with loggedIn and start screens
 * by route. The gesture tests feed patterns straight to onGestureCodeInput. They check the tips
 * shown, whether the screen finishes, and the stored state read through GesturePasswordUtil and
 * PreferencesUtil. Shared static state, such as the idle timeout and the entered flag, is set
 * directly to drive the lock monitor.
 */
package com.tuya.smart.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.AppStart;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.personal_gesture_password.GestureConstants;
import com.tuya.smart.personal_gesture_password.GestureLockMonitor;
import com.tuya.smart.personal_gesture_password.activity.GesturePasswordActivity;
import com.tuya.smart.personal_gesture_password.util.GesturePasswordUtil;
import com.tuya.smart.safety.base.activity.AccountAndSafetyActivity;
import com.tuya.smart.safety.base.activity.AuthorizedAppsActivity;
import com.tuya.smart.uispecs.component.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.CloudException;
import standin.cloud.Store;

/**
 * Account and security: the bound phone, login verification, authorised apps; the gesture
 * pattern: set, check, asked again after idle, cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class SafetyAndGestureTest extends LoginTestSupport {

    /**
     * Searches only the rows the list has laid out as children. It returns the switch whose tag is
     * a MenuBean with the given tag, and otherwise throws AssertionError.
     */
    private static SwitchButton switchOf(AccountAndSafetyActivity safety, String tag) {
        android.view.View row = null;
        androidx.recyclerview.widget.RecyclerView list = safety.findViewById(R.id.rv_safety);
        for (int i = 0; i < list.getChildCount(); i++) {
            SwitchButton button = list.getChildAt(i).findViewById(R.id.sb_subtitle);
            if (button.getTag() instanceof MenuBean && tag.equals(((MenuBean) button.getTag()).getTag())) {
                return button;
            }
        }
        throw new AssertionError("no switch " + tag + row);
    }

    @Test
    public void accountPageShowsPhoneAndTurnsLoginVerificationOn() {
        AppStart.freshCloud();
        AppStart.home(AppStart.account("13400000001", "abc123"), "Flat");
        AccountAndSafetyActivity safety = UserSteps.accountAndSecurity(UserSteps.settings(AppStart.logIn("13400000001", "abc123")));
        // The phoneNumber row shows the bound number as its subtitle. A row tagged close must also
        // exist.
        MenuBean phone = safety.find("phoneNumber");
        assertNotNull(phone);
        assertEquals("13400000001", String.valueOf(phone.getData().getSubTitle()));
        assertNotNull(safety.find("close"));

        MenuBean verify = safety.find("loginVertify");
        // The switch mode starts at 2 and must become 1 once the switch is turned on.
        assertEquals(2, verify.getSwitchMode());
        switchOf(safety, "loginVertify").setChecked(true);
        idle();
        JSONObject user = Store.get().sessionUser();
        // Turning the switch on writes "personOpen":1 into the setting string of the user's extras
        // in the Store.
        assertTrue(user.getJSONObject("extras").getString("setting").contains("\"personOpen\":1"));
        assertEquals(1, safety.find("loginVertify").getSwitchMode());
    }

    @Test
    public void authorisedAppCanBeRemoved() throws CloudException {
        // A session is opened without the login screen, so the cloud calls below act for this
        // user.
        loggedIn("13400000002", "abc123");
        JSONObject post = new JSONObject();
        post.put("appName", "Smart speaker");
        // Creates a token for an app named "Smart speaker", then authorises it with the user's
        // session. This gives the screen exactly one authorised app.
        String token = (String) Cloud.call("tuya.m.qrcode.token.create", "1.0", post, null, false);
        JSONObject auth = new JSONObject();
        auth.put("token", token);
        Cloud.call("tuya.m.qrcode.token.authorize", "1.0", auth, null, true);

        AccountAndSafetyActivity safety = route("account_and_safety", AccountAndSafetyActivity.class);
        tap(safety, R.id.tv_authorized_apps);
        AuthorizedAppsActivity apps = next(AuthorizedAppsActivity.class);
        assertEquals(1, apps.mApps.size());
        assertEquals("Smart speaker", apps.mApps.get(0).getName());
        // Clicking the only entry removes the authorisation, which empties the list and shows the
        // empty view.
        apps.onItemClick(null, null, 0, 0);
        idle();
        assertTrue(apps.mApps.isEmpty());
        assertTrue(apps.findViewById(R.id.tv_empty).isShown());
    }

    @Test
    public void setCheckAndClearGesturePattern() {
        loggedIn("13400000003", "abc123");
        GesturePasswordActivity set = route("creat_gesture", GesturePasswordActivity.class);
        // A 3-point pattern is refused with a tip that names 4 as the minimum.
        set.onGestureCodeInput("123");
        assertEquals(set.getString(R.string.personal_gesture_too_short, 4), text(set, R.id.tv_tips));
        // A second entry that differs from the first is refused with personal_gesture_not_same.
        // Two equal entries after that set the pattern and finish the screen.
        set.onGestureCodeInput("1235");
        set.onGestureCodeInput("1478");
        assertEquals(set.getString(R.string.personal_gesture_not_same), text(set, R.id.tv_tips));
        set.onGestureCodeInput("1235");
        set.onGestureCodeInput("1235");
        assertTrue(set.isFinishing());
        assertTrue(GesturePasswordUtil.isSetGesturePassword());
        assertTrue(GesturePasswordUtil.isNeedInputGesturePassword());
        // The preference holds the value getPassword makes from the pattern, not the pattern as
        // typed.
        assertEquals(GesturePasswordUtil.getPassword("1235"), PreferencesUtil.getString("gesture_password"));

        GesturePasswordActivity check = route("check_set_gesture", GesturePasswordActivity.class);
        check.onGestureCodeInput("9875");
        assertEquals(check.getString(R.string.personal_gesture_wrong, 4), text(check, R.id.tv_tips));
        check.onGestureCodeInput("1235");
        assertTrue(check.isFinishing());

        // This screen is built by hand in check mode with AFTER_CHECK_CLEAR, so the right pattern
        // clears the stored one.
        Intent clear = new Intent(app, GesturePasswordActivity.class);
        clear.putExtra(GestureConstants.MODE_TYPE, GestureConstants.MODE_CHECK_PASSWORD);
        clear.putExtra(GesturePasswordActivity.EXTRA_AFTER_CHECK, GesturePasswordActivity.AFTER_CHECK_CLEAR);
        GesturePasswordActivity clearing = Robolectric.buildActivity(GesturePasswordActivity.class, clear).setup().get();
        clearing.onGestureCodeInput("1235");
        assertFalse(GesturePasswordUtil.isSetGesturePassword());
    }

    @Test
    public void patternIsAskedAgainAfterIdle() {
        loggedIn("13400000004", "abc123");
        // The pattern, the setting and the entered flag are written directly. An idle timeout of 0
        // makes any trip to the background count as idle.
        GesturePasswordUtil.setLocalPassword(GesturePasswordUtil.getPassword("2589"));
        PreferencesUtil.set("setting_gesture_password", true);
        GesturePasswordUtil.isHasInputPassword = true;
        GestureLockMonitor.idleTimeout = 0;

        org.robolectric.android.controller.ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        // Showing the screen the first time starts nothing. The unlock screen appears only after
        // the stop and restart below.
        assertNull(nextName());
        home.pause().stop();
        home.start().resume();
        idle();
        GesturePasswordActivity unlock = next(GesturePasswordActivity.class);
        assertTrue(unlock.isUnlockMode());
        // Back does not dismiss the unlock screen. Only the right pattern does, and it sets
        // isHasInputPassword again.
        unlock.onBackPressed();
        assertFalse(unlock.isFinishing());
        unlock.onGestureCodeInput("2589");
        assertTrue(unlock.isFinishing());
        assertTrue(GesturePasswordUtil.isHasInputPassword);
    }

    @Test
    public void patternLockedByWrongTriesNoLongerUnlocks() {
        AppStart.freshCloud();
        AppStart.home(AppStart.account("13400000005", "abc123"), "Flat");
        AppStart.logIn("13400000005", "abc123");
        // Drains the screens started by logging in, so that next() inside route() finds the
        // gesture screen.
        drain();
        GesturePasswordActivity set = route("creat_gesture", GesturePasswordActivity.class);
        set.onGestureCodeInput("1235");
        set.onGestureCodeInput("1235");
        assertTrue(set.isFinishing());

        GesturePasswordActivity check = route("check_set_gesture", GesturePasswordActivity.class);
        // The loop runs TRY_MAX_TIME plus one times, with i going from 0 up to TRY_MAX_TIME
        // inclusive. For example, 5 gives 6 wrong tries, enough to lock.
        for (int i = 0; i <= GesturePasswordUtil.TRY_MAX_TIME; i++) {
            check.onGestureCodeInput("9875");
        }
        assertEquals(check.getString(R.string.personal_gesture_locked), text(check, R.id.tv_tips));
        // After the dialog is dismissed, even the right pattern is refused. The locked tip stays
        // and the dialog shows again.
        check.mConfirmDialog.dismiss();
        check.onGestureCodeInput("1235");
        assertFalse(check.isFinishing());
        assertEquals(check.getString(R.string.personal_gesture_locked), text(check, R.id.tv_tips));
        assertTrue(check.mConfirmDialog.isShowing());
    }
}
