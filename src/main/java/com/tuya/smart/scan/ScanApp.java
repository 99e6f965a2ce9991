/*
 * Opens ScanActivity only for ScanRouter.ACTIVITY_SCAN and copies the bundle into the intent as
 * extras. From an activity, a positive request code starts the scanner for a result, while 0 or a
 * negative code starts it plainly. Any other context needs FLAG_ACTIVITY_NEW_TASK, and the request
 * code is not used there.
 */
package com.tuya.smart.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.scan.activity.ScanActivity;

/**
 * Route "scan": opens the QR scanner with the caller's extras.
 */
public class ScanApp extends ModuleApp {
    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (!TextUtils.equals(target, ScanRouter.ACTIVITY_SCAN)) {
            return;
        }
        Intent intent = new Intent(context, ScanActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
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
