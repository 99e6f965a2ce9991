/*
 * Deprecated static facade: each of its three color helpers passes its arguments straight to the
 * same-named method in ColorUtil and returns that result, adding no logic of its own.
 */
package com.tuya.smart.uispecs.component.circleprogress;

import android.content.res.ColorStateList;

import com.tuya.smart.uispecs.component.util.ColorUtil;

@Deprecated
public class ColorUtils {

    public static ColorStateList generateBackColorWithTintColor(int tintColor) {
        return ColorUtil.generateBackColorWithTintColor(tintColor);
    }

    public static ColorStateList generateThumbColorWithTintColor(int tintColor) {
        return ColorUtil.generateThumbColorWithTintColor(tintColor);
    }

    public static int getRGBGradient(int start, int end, float offset) {
        return ColorUtil.getRGBGradient(start, end, offset);
    }

}
