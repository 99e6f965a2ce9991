/*
 * Opens QRCodeAuthActivity through LoginApp.start for the route login_qrlogin and ignores every
 * other target. TextUtils.equals also handles a null target.
 */
package com.tuya.smart.qrlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.login.base.LoginApp;
import com.tuya.smart.qrlogin.activity.QRCodeAuthActivity;

/**
 * Route "login_qrlogin" (extra "token"): approve a QR-code login of another device.
 */
public class QrLoginApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (TextUtils.equals(target, QrLoginrouter.ACTIVITY_LOGIN_QRLOGIN)) {
            LoginApp.start(context, new Intent(context, QRCodeAuthActivity.class), bundle, requestCode);
        }
    }
}
