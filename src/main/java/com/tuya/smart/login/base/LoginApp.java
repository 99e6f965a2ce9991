package com.tuya.smart.login.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.login.base.activity.LoginActivity;

/**
 * Routes the login module's screens. "killOther" = "true" in the extras clears every other
 * screen (session lost, logout).
 */
public class LoginApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        if (TextUtils.equals(target, LoginRouter.ACTIVITY_LOGIN_REGISTER)
                || TextUtils.equals(target, LoginRouter.ACTIVITY_LOGIN_REGISTER_STYLE1)) {
            intent.setClass(context, LoginActivity.class);
        } else {
            return;
        }
        if (bundle != null) {
            intent.putExtras(bundle);
            if ("true".equals(bundle.getString("killOther"))) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
        if (context instanceof Activity) {
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
