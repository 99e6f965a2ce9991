/*
 * Maps a route target name to one login screen, adds route-specific extras, then launches it
 * through start. start merges the caller's bundle and picks the launch mode. An unknown target, or
 * the change-password route with no signed-in user, returns without starting anything. The
 * change-password route also writes two static Constants fields before launch, which the code
 * screen shares as state.
 */
package com.tuya.smart.login.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.ChangePhoneEmailNumberActivity;
import com.tuya.smart.login.base.activity.ExperienceActivity;
import com.tuya.smart.login.base.activity.ExperienceExitActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.LoginCodeActivity;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.activity.UserInfoCompleteActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.tuya.smart.login.base.global.Constants;

/**
 * Routes the login module's screens. "killOther" = "true" in the extras clears every other
 * screen (session lost, logout).
 */
public class LoginApp extends ModuleApp {

    public static final String ROUTE_REGISTER = "login_register_account";

    public static final String ROUTE_EXPERIENCE = "login_experience";

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // Created empty and given its class by the matching branch. The final else returns, so an
        // intent with no target class is never started.
        Intent intent = new Intent();
        if (TextUtils.equals(target, LoginRouter.ACTIVITY_LOGIN_REGISTER)
                || TextUtils.equals(target, LoginRouter.ACTIVITY_LOGIN_REGISTER_STYLE1)) {
            intent.setClass(context, LoginActivity.class);
        } else if (TextUtils.equals(target, ROUTE_REGISTER)) {
            intent.setClass(context, RegisterActivity.class);
        } else if (TextUtils.equals(target, LoginRouter.ACTIVITY_CHANGE_PASSWORD)) {
            // The code goes to the logged-in account; the code screen sends it on entry.
            User user = TuyaHomeSdk.getUserInstance().getUser();
            // With no signed-in user there is no account to send a code to, so the route is
            // dropped without notice.
            if (user == null) {
                return;
            }
            // A non-empty mobile selects phone mode. Otherwise the account falls back to the
            // user's e-mail.
            boolean isPhone = !TextUtils.isEmpty(user.getMobile());
            // The country prefix is stripped because the country code travels separately as
            // EXTRA_COUNTRY_CODE. For example, "86-13800000000" becomes "13800000000".
            String account = isPhone ? phoneNumber(user.getMobile()) : user.getEmail();
            // These static fields are shared with the code screen. They are written before launch
            // so they are already set when that screen starts.
            Constants.CHANGE_PASSWORD_FROM = 0;
            Constants.CHANGE_PASSWORD_IS_SEND_CODE = true;
            intent.setClass(context, VerificationCodeInputActivity.class);
            intent.putExtra(VerificationCodeInputActivity.EXTRA_USERNAME, account);
            intent.putExtra(VerificationCodeInputActivity.EXTRA_COUNTRY_CODE, user.getPhoneCode());
            // Reuses the register screen's reset-password mode constant for this flow.
            intent.putExtra(VerificationCodeInputActivity.EXTRA_MODE, RegisterActivity.MODE_RESET_PASSWORD);
            intent.putExtra(VerificationCodeInputActivity.EXTRA_IS_PHONE, isPhone);
        } else if (TextUtils.equals(target, LoginRouter.ACTIVITY_CHANGE_PHONE_EMAIL)) {
            intent.setClass(context, ChangePhoneEmailNumberActivity.class);
        } else if (TextUtils.equals(target, LoginRouter.ACTIVITY_BIND_CELLPHONE)
                || TextUtils.equals(target, LoginRouter.ACTIVITY_BIND_CELLPHONE_STYLE1)
                || TextUtils.equals(target, LoginRouter.ACTIVITY_BIND_CELLPHONE_CHANGE)) {
            intent.setClass(context, AccountInputActivity.class);
            // All three phone-binding routes open the same screen in phone input. The e-mail route
            // below differs only in this flag.
            intent.putExtra(AccountInputActivity.EXTRA_IS_EMAIL, false);
        } else if (TextUtils.equals(target, LoginRouter.ACTIVITY_BIND_EMAIL_STYLE1)) {
            intent.setClass(context, AccountInputActivity.class);
            intent.putExtra(AccountInputActivity.EXTRA_IS_EMAIL, true);
        } else if (TextUtils.equals(target, LoginRouter.ACTIVITY_EXIT_EXPERIENCE)) {
            intent.setClass(context, ExperienceExitActivity.class);
        } else if (TextUtils.equals(target, LoginRouter.ACTIVITY_COMPLETE_USER_INFO)) {
            intent.setClass(context, UserInfoCompleteActivity.class);
        } else if (TextUtils.equals(target, ROUTE_EXPERIENCE)) {
            intent.setClass(context, ExperienceActivity.class);
        } else if (TextUtils.equals(target, LoginRouter.ACTIVITY_CODE_LOGIN)) {
            intent.setClass(context, LoginCodeActivity.class);
        } else {
            return;
        }
        start(context, intent, bundle, requestCode);
    }

    /** "86-13800000000" -> "13800000000". */
    public static String phoneNumber(String mobile) {
        // Cuts at the first dash only, so "1-23-45" gives "23-45". A string with no dash comes
        // back unchanged. A null argument would throw, so the route calls this only after checking
        // that the mobile is non-empty.
        int dash = mobile.indexOf('-');
        return dash >= 0 ? mobile.substring(dash + 1) : mobile;
    }

    /**
     * Starts the screen with the route's extras; "killOther" = "true" clears every other screen.
     */
    public static void start(Context context, Intent intent, Bundle bundle, int requestCode) {
        if (bundle != null) {
            // The bundle is merged after the route's own extras, so its keys overwrite any with
            // the same name.
            intent.putExtras(bundle);
            // Only the string "true" counts. A boolean stored under killOther is not returned by
            // getString, so it does not clear the task.
            if ("true".equals(bundle.getString("killOther"))) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        if (context instanceof Activity) {
            // A result is requested only for a positive request code, so 0 or -1 means a plain
            // start.
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Starting from a non-Activity context needs NEW_TASK. The request code is ignored on
            // this path because only an Activity can receive a result.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
