package com.tuya.smart.personal.utils.statusbar.bar;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Status bar colour and transparency on Android 4.4 (translucent status only).
 */
final class BarStatusKitKat {

    private BarStatusKitKat() {
    }

    static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().getDecorView().setBackgroundColor(color);
    }

    static void translucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
