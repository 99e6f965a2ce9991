package com.tuya.smart.personal_gesture_password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.login.base.LoginApp;
import com.tuya.smart.personal_gesture_password.activity.GesturePasswordActivity;

/**
 * The gesture-pattern routes: create (and the guide that leads to it), reset, change (check the
 * old one, then set), check (the extras' mode, "1" by default).
 */
public class GestureApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, GesturePasswordActivity.class);
        if (TextUtils.equals(target, GestureRouter.ACTIVITY_CREAT_GESTURE)
                || TextUtils.equals(target, GestureRouter.ACTIVITY_GESTURE_GUIDE)) {
            intent.putExtra(GestureConstants.MODE_TYPE, GestureConstants.MODE_SET_PASSWORD);
        } else if (TextUtils.equals(target, GestureRouter.ACTIVITY_RESET_GESTURE)) {
            intent.putExtra(GestureConstants.MODE_TYPE, GestureConstants.MODE_RESET_PASSWORD);
        } else if (TextUtils.equals(target, GestureRouter.ACTIVITY_CHANGE_GESTURE)) {
            intent.putExtra(GestureConstants.MODE_TYPE, GestureConstants.MODE_CHECK_PASSWORD);
            intent.putExtra(GesturePasswordActivity.EXTRA_AFTER_CHECK, GesturePasswordActivity.AFTER_CHECK_CHANGE);
        } else if (TextUtils.equals(target, GestureRouter.ACTIVITY_CHECK_SET_GESTURE)) {
            intent.putExtra(GestureConstants.MODE_TYPE, GestureConstants.MODE_CHECK_PASSWORD);
        } else {
            return;
        }
        // The route's extras (e.g. mode_type "4", after_check) win over the defaults above.
        LoginApp.start(context, intent, bundle, requestCode);
    }
}
