/*
 * Builds the dashboard background as a bottom-left to top-right gradient, running from the theme's
 * nav bar font color to a derived end color. Each RGB channel is mapped on its own: channels up to
 * 128 are scaled by 203/128, and brighter channels are moved toward 255.
 */
package com.tuya.smart.dashboard.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.tuya.dashboard.R;

public class ColorUtils {

    public static int maxValue = 255;
    public static int baseRGB = 203;
    public static int midValue = 128;

    private int getGradientColor(int startColor) {
        int r = android.graphics.Color.red(startColor);
        int b = android.graphics.Color.blue(startColor);
        int g = android.graphics.Color.green(startColor);
        int endR = caculateRGB(r);
        int endG = caculateRGB(g);
        int endB = caculateRGB(b);
        return android.graphics.Color.rgb(endR, endG, endB);
    }

    /**
     * Examples with integer division: 100 gives 100*203/128 = 158, 128 gives 203, and 200 gives
     * 255 - (55*52/128) = 255 - 22 = 233.
     */
    private int caculateRGB(int rgb) {
        int result = 0;
        if (rgb > midValue) {
            result = maxValue - ((maxValue - rgb) * (maxValue - baseRGB) / midValue);
        } else {
            result = rgb * baseRGB / midValue;
        }

        if (result > maxValue) {
            result = maxValue;
        }
        return result;
    }

    public Drawable getDashBoardBg(Context context) {
        int startColor = context.getResources().getColor(R.color.navbar_font_color);
        int endColor = getGradientColor(startColor);
        return new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{startColor, endColor});
    }
}
