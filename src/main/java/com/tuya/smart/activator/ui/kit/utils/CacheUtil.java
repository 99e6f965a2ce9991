package com.tuya.smart.activator.ui.kit.utils;

import android.content.Context;

/**
 * Size conversions for the pairing pages.
 */
public final class CacheUtil {
    private CacheUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
