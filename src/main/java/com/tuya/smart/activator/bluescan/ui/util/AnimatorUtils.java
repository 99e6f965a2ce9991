package com.tuya.smart.activator.bluescan.ui.util;

import android.content.Context;
import android.view.View;

/** The scan page's view changes: a view fades in or out, or one view gives way to another. */
public final class AnimatorUtils {
    private static final long DURATION = 300;

    private AnimatorUtils() {
    }

    public static void viewVisible(Context context, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION).start();
    }

    public static void viewGone(Context context, View view) {
        view.animate().cancel();
        view.setVisibility(View.GONE);
    }

    public static void animStatusChanged(Context context, View hide, View show) {
        viewGone(context, hide);
        viewVisible(context, show);
    }
}
