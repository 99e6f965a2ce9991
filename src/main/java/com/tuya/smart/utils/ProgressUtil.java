package com.tuya.smart.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * The loading dialog of a screen, with an optional message; one at a time.
 */
public final class ProgressUtil {

    private static ProgressDialog sDialog;

    private ProgressUtil() {
    }

    public static void showLoading(Context context, String message) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        hideLoading();
        ProgressDialog dialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        dialog.setCancelable(false);
        dialog.show();
        sDialog = dialog;
    }

    public static void showLoading(Context context, int messageRes) {
        showLoading(context, context == null ? null : context.getString(messageRes));
    }

    public static void hideLoading() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                try {
                    sDialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // the screen it was shown on is gone
                }
            }
            sDialog = null;
        }
    }

    public static boolean isShowLoading() {
        return sDialog != null && sDialog.isShowing();
    }
}
