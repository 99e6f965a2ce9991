package com.tuya.smart.uispecs.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * The full-page loading indicator: one at a time, shown over the given screen.
 */
public final class ProgressUtils {

    private static Dialog sLoading;

    private ProgressUtils() {
    }

    public static void showLoadingViewFullPage(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        hideLoadingViewFullPage();
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        sLoading = dialog;
    }

    public static void hideLoadingViewFullPage() {
        if (sLoading != null) {
            if (sLoading.isShowing()) {
                try {
                    sLoading.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // the screen it was shown on is gone
                }
            }
            sLoading = null;
        }
    }

    public static boolean isShowLoadingViewFullPage() {
        return sLoading != null && sLoading.isShowing();
    }
}
