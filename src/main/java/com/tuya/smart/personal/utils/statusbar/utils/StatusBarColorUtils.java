package com.tuya.smart.personal.utils.statusbar.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/** Switches the status bar's icons between dark and light. */
public class StatusBarColorUtils {

    /** Returns whether the system could be told (API 23 and later). */
    public static boolean setStatusBarDarkIcon(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }
}
