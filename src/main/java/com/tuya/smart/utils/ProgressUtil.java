package com.tuya.smart.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * The app's one modal loading dialog: shown over a screen while a request runs, hidden when it
 * answers. Showing it again replaces the old one.
 */
public final class ProgressUtil {
    public static ProgressDialog sDialog;

    private ProgressUtil() {
    }

    public static void showLoading(Context context, int messageRes) {
        showLoading(context, context == null ? null : context.getString(messageRes));
    }

    public static void showLoading(Context context, String message) {
        hideLoading();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        sDialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(message)) {
            sDialog.setMessage(message);
        }
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static boolean isShowLoading() {
        return sDialog != null && sDialog.isShowing();
    }

    public static void hideLoading() {
        if (sDialog != null) {
            try {
                sDialog.dismiss();
            } catch (RuntimeException ignored) {
                // the dialog's window is already gone with its activity
            }
            sDialog = null;
        }
    }
}
