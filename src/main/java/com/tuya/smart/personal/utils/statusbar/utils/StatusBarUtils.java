package com.tuya.smart.personal.utils.statusbar.utils;

import android.app.Activity;
import android.content.Context;

/** Status-bar helpers of the personal pages. */
public class StatusBarUtils {

    public static void checkNull(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
    }

    /** The status bar's height in pixels (0 when the system does not tell it). */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
