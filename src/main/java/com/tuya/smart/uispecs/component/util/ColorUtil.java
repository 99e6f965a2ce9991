/*
 * Builds state-dependent colour lists for a toggle's track and thumb from one tint colour, and
 * provides helpers for scaling alpha and blending two colours. ColorStateList uses the first state
 * set that matches. The disabled entries come first, so they win over checked or pressed.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ColorUtil {

    /**
     * Negating an attribute in a state set means "this state is not active".
     */
    public static final int CHECKED_ATTR = android.R.attr.state_checked;
    public static final int PRESSED_ATTR = android.R.attr.state_pressed;
    public static final int ENABLE_ATTR = android.R.attr.state_enabled;

    public static ColorStateList generateBackColorWithTintColor(@ColorInt int tintColor) {
        final int[][] states = new int[][]{
                new int[]{-ENABLE_ATTR, CHECKED_ATTR},
                new int[]{-ENABLE_ATTR},
                new int[]{CHECKED_ATTR, PRESSED_ATTR},
                new int[]{-CHECKED_ATTR, PRESSED_ATTR},
                new int[]{CHECKED_ATTR},
                new int[]{-CHECKED_ATTR}
        };
        final int[] colors = new int[]{
                tintColor - 0xe1000000,
                0x10000000,
                tintColor - 0xd0000000,
                0x20000000,
                tintColor - 0xd0000000,
                0x20000000
        };
        return new ColorStateList(states, colors);
    }

    public static ColorStateList generateThumbColorWithTintColor(@ColorInt int tintColor) {
        final int[][] states = new int[][]{
                new int[]{-ENABLE_ATTR, CHECKED_ATTR},
                new int[]{-ENABLE_ATTR},
                new int[]{PRESSED_ATTR, -CHECKED_ATTR},
                new int[]{PRESSED_ATTR, CHECKED_ATTR},
                new int[]{CHECKED_ATTR},
                new int[]{-CHECKED_ATTR}
        };
        final int[] colors = new int[]{
                tintColor - 0xaa000000,
                0xffbababa,
                tintColor - 0x99000000,
                tintColor - 0x99000000,
                tintColor | 0xff000000,
                0xffeeeeee
        };

        return new ColorStateList(states, colors);
    }

    /**
     * alphaPercent is expected in 0..1. For example, alpha 200 with 0.5 gives 100, while RGB is
     * kept.
     */
    public static int getColor(@ColorInt int primaryColor, float alphaPercent) {
        int alpha = Math.round(Color.alpha(primaryColor) * alphaPercent);
        int red = Color.red(primaryColor);
        int green = Color.green(primaryColor);
        int blue = Color.blue(primaryColor);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Equal colours, or weights of exactly 0 or 1, skip the per-channel math. Otherwise each of
     * ARGB is blended linearly. For example, 0xFF000000 to 0xFFFFFFFF at 0.5 gives round(127.5) =
     * 128 per channel, which is 0xFF808080.
     */
    public static int getMiddleColor(@ColorInt int beginColor, @ColorInt int endColor, float weight) {
        int color;
        if (beginColor == endColor) {
            color = endColor;
        } else if (weight == 0f) {
            color = beginColor;
        } else if (weight == 1f) {
            color = endColor;
        } else {
            int a = getMiddleValue(Color.alpha(beginColor), Color.alpha(endColor), weight);
            int r = getMiddleValue(Color.red(beginColor), Color.red(endColor), weight);
            int g = getMiddleValue(Color.green(beginColor), Color.green(endColor), weight);
            int b = getMiddleValue(Color.blue(beginColor), Color.blue(endColor), weight);
            color = Color.argb(a, r, g, b);
        }
        return color;
    }

    public static int getMiddleValue(int beginValue, int endValue, float weight) {
        return Math.round(beginValue + (endValue - beginValue) * weight);
    }


    /**
     * proportion weights a, not b: 1 returns a and 0 returns b.
     */
    public static int interpolate(float a, float b, float proportion) {
        return Math.round(a * proportion + b * (1.0f - proportion));
    }

    /**
     * 获取一个色阶
     *
     * @param from       色阶起始颜色
     * @param to         色阶结束颜色
     * @param proportion 一定是 0～1.0f
     */
    public static int getRGBGradient(int from, int to, float proportion) {
        float[] result = new float[3];
        int[] colors1 = new int[3];
        int[] colors2 = new int[3];
        colors1[0] = Color.red(from);
        colors1[1] = Color.green(from);
        colors1[2] = Color.blue(from);
        colors2[0] = Color.red(to);
        colors2[1] = Color.green(to);
        colors2[2] = Color.blue(to);

        for (int i = 0; i < result.length; i++) {
            result[i] = interpolate(colors1[i], colors2[i], proportion);
        }

        // Alpha is fixed at 255, and the alpha of both inputs is ignored.
        return Color.argb(255, (int) result[0], (int) result[1], (int) result[2]);
    }

}
