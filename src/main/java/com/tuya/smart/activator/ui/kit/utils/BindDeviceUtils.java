package com.tuya.smart.activator.ui.kit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi;

/**
 * Pairing checks on the phone's network.
 */
public final class BindDeviceUtils {
    /** The hotspot a device opens in AP mode starts with this name. */
    public static final String AP_SSID_PREFIX = "SmartLife";

    private BindDeviceUtils() {
    }

    /** The phone is on a device's hotspot rather than on the home Wi-Fi. */
    public static boolean isAPMode(Context context) {
        String ssid = Wifi.INSTANCE.getCurrentSsid();
        return !TextUtils.isEmpty(ssid) && ssid.startsWith(AP_SSID_PREFIX);
    }
}
