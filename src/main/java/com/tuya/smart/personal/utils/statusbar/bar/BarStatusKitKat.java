package com.tuya.smart.personal.utils.statusbar.bar;

import android.app.Activity;
import android.view.WindowManager;

/** Status bar on API 19/20: only a see-through bar exists, so a colour also makes it see-through. */
final class BarStatusKitKat {
    private BarStatusKitKat() {
    }

    static void setStatusBarColor(Activity activity, int color) {
        translucentStatusBar(activity);
    }

    static void translucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
