package com.tuya.smart.scene.base.utils;

import android.graphics.Color;

/**
 * Colour helpers of the scene pages.
 */
public class ColorTemperatureUtils {

    /** "ff8800" or "#ff8800" (also with alpha) to a colour int. */
    public static int hexStringToColor(String hex) {
        return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
    }
}
