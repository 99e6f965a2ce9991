package com.tuya.smart.activator.ui.kit.utils;

import android.content.Context;

/**
 * Size conversions and the Wi-Fi kept for the pairing pages.
 */
public final class CacheUtil {
    private CacheUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Keeps the Wi-Fi a device joined (its password by network name), for the next pairing. */
    public static void cacheWifiInfo(Context context, String ssid, String password) {
        if (ssid == null) {
            return;
        }
        context.getSharedPreferences("activator_wifi", Context.MODE_PRIVATE).edit().putString(ssid, password).apply();
    }
}
