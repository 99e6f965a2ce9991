// Stand-in for the mimemex SDK's com.mimemex.iot.utils.ConfigDeviceUtils (not in the first commit):
// whether the phone's Bluetooth and Wi-Fi are on.
package com.mimemex.iot.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;

public final class ConfigDeviceUtils {
    private ConfigDeviceUtils() {
    }

    public static boolean blueOpen(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean wifiOpen(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager != null && manager.isWifiEnabled();
    }
}
