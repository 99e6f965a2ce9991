/*
 * Returns false when the phone has no bluetooth adapter, instead of failing on a null adapter.
 */
package com.tuya.smart.bleota.utils;

import android.bluetooth.BluetoothAdapter;

/**
 * Whether the phone's bluetooth is on.
 */
public class CUtils {

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
