/*
 * Both methods work on the activity's window. They clear the translucent flag and turn on
 * bar-background drawing before setting a colour, since the window colour is ignored otherwise.
 * setStatusBarColor paints a solid colour; translucentStatusBar paints transparent and lays
 * content out beneath the bar.
 */
package com.tuya.smart.personal.utils.statusbar.bar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/** Status-bar colour and see-through status bar on API 21 and later. */
final class BarStatusLollipop {
    private BarStatusLollipop() {
    }

    static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Content draws under the status bar; with needFullChangePadding the first view keeps clear of it. */
    static void translucentStatusBar(Activity activity, boolean needFullChangePadding) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // These layout flags let content extend under the status bar while the insets stay stable.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        ViewGroup content = window.findViewById(android.R.id.content);
        // With no content view or no first child, only the window settings change.
        View child = content == null ? null : content.getChildAt(0);
        if (child != null) {
            child.setFitsSystemWindows(needFullChangePadding);
        }
    }
}
