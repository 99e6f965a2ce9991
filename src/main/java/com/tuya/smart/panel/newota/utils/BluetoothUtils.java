/*
 * Reports whether the phone's bluetooth adapter exists and is switched on.
 */
package com.tuya.smart.panel.newota.utils;

import android.bluetooth.BluetoothAdapter;

/**
 * Whether the phone's bluetooth is on.
 */
public class BluetoothUtils {

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without bluetooth, which counts as off.
        return adapter != null && adapter.isEnabled();
    }
}
