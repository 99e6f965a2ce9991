package com.tuya.smart.activator.ui.kit.utils;

import android.bluetooth.BluetoothAdapter;

/** The phone's Bluetooth state for the pairing flow. */
public final class BluetoothUtils {
    private BluetoothUtils() {
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Whether the phone has Bluetooth Low Energy. */
    public static boolean isBleSupported(android.content.Context context) {
        return PermissionUtil.isBleSupported(context);
    }
}
