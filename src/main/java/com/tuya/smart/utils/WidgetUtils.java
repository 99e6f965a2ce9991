/*
 * Returns the screen width in pixels from the display metrics, computed exactly as
 * DensityUtil.getScreenDispalyWidth does.
 */
package com.tuya.smart.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public final class WidgetUtils {
    private WidgetUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
