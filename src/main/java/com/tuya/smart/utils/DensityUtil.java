/*
 * Converts dp and sp sizes to pixels with the display metrics of the context's resources, and
 * reports the screen width in pixels.
 */
package com.tuya.smart.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dip) {
        // Rounds to the nearest pixel: at density 2.75, 10dp gives 27.5 and becomes 28.
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, int dip) {
        return dip2px(context, (float) dip);
    }

    /** The screen's width in pixels. */
    public static int getScreenDispalyWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity also carries the user's font-size setting, so the same sp can give more
        // pixels than the same dp.
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
