package com.tuya.smart.personal_gesture_password;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal_gesture_password.activity.GesturePasswordActivity;
import com.tuya.smart.personal_gesture_password.util.GesturePasswordUtil;

/**
 * Asks for the gesture pattern when the app comes back after being idle in the background (and
 * on a cold start), once the user has turned the gesture lock on. A fresh login counts as
 * unlocked.
 */
public class GestureLockMonitor implements Application.ActivityLifecycleCallbacks {

    /** Background time after which the pattern is asked for again. */
    public static long idleTimeout = 5 * 60 * 1000L;

    public int startedCount;
    public long backgroundSince;
    public boolean asking;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount == 0 && backgroundSince > 0
                && System.currentTimeMillis() - backgroundSince >= idleTimeout) {
            GesturePasswordUtil.isHasInputPassword = false;
        }
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PreferencesUtil.getBoolean("gesture_password_from_login", false)) {
            PreferencesUtil.set("gesture_password_from_login", false);
            GesturePasswordUtil.isHasInputPassword = true;
        }
        if (activity instanceof GesturePasswordActivity) {
            asking = false;
            return;
        }
        if (asking || !isGuarded(activity) || TuyaHomeSdk.getUserInstance().getUser() == null) {
            return;
        }
        if (GesturePasswordUtil.isLockByGesturePassword()) {
            asking = true;
            GestureConstants.checkSetGesturePasswordCheck(activity, 0);
        }
    }

    /** The start, login and gesture screens are not locked. */
    public static boolean isGuarded(Activity activity) {
        String name = activity.getClass().getName();
        return !name.startsWith("com.tuya.smart.splash.") && !name.startsWith("com.tuya.smart.login")
                && !name.startsWith("com.tuya.smart.personal_gesture_password.");
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount <= 0) {
            startedCount = 0;
            backgroundSince = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
