package com.tuya.smart.family.base.utils;

import android.content.res.Resources;

/**
 * dp to pixel conversion on the system display metrics.
 */
public final class SizeUtils {
    private SizeUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
