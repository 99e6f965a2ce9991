package com.tuya.reactnativesweeper.util;

import android.graphics.Color;

/**
 * Colour helpers of the sweeper maps.
 */
public class BitmapUtil {

    /** "#aarrggbb" of a colour. */
    public static String colorToHexValue(Color color) {
        return String.format("#%08x", color.toArgb());
    }
}
