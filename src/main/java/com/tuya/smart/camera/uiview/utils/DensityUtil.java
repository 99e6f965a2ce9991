package com.tuya.smart.camera.uiview.utils;

import android.util.DisplayMetrics;

import com.tuya.smart.camera.utils.AppUtils;

/**
 * The phone's screen against the 1920 x 1080 picture the camera pages lay areas out on.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static float getScaleX() {
        DisplayMetrics metrics = AppUtils.getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels / 1920F;
    }

    public static float getScaleY() {
        DisplayMetrics metrics = AppUtils.getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels * 9F / 16F / 1080F;
    }
}
