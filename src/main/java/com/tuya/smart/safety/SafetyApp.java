/*
 * Maps three route targets to their activities and hands the intent, bundle and request code to
 * LoginApp.start for launching. Any other target returns without starting anything.
 */
package com.tuya.smart.safety;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.login.base.LoginApp;
import com.tuya.smart.login.base.activity.ApplyLogOffActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.tuya.smart.safety.base.activity.AccountAndSafetyActivity;

/**
 * Routes "account_and_safety" (the account and security page), "log_off" (account deletion) and
 * "account_vertify" (the account's verification code, e.g. before the pay password is set).
 */
public class SafetyApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent;
        // TextUtils.equals treats a null target as unequal to each constant, so a null target
        // falls through to the return.
        if (TextUtils.equals(target, SafetyRoute.ACTIVITY_ACCOUNT_AND_SAFETY)) {
            intent = new Intent(context, AccountAndSafetyActivity.class);
        } else if (TextUtils.equals(target, SafetyRoute.ACTIVITY_LOG_OFF)) {
            intent = new Intent(context, ApplyLogOffActivity.class);
        } else if (TextUtils.equals(target, SafetyRoute.ACTIVITY_ACCOUNT_VERTIFY)) {
            intent = new Intent(context, VerificationCodeInputActivity.class);
        } else {
            return;
        }
        // How the bundle and request code are applied to the launch is left to LoginApp.
        LoginApp.start(context, intent, bundle, requestCode);
    }
}
