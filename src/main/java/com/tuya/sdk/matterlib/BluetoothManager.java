package com.tuya.sdk.matterlib;

import android.content.Context;

import chip.platform.AndroidChipPlatform;

/**
 * Gives the BLE discovery the Matter platform (and through it the BLE manager the controller uses).
 */
public final class BluetoothManager {
    private static final BluetoothManager INSTANCE = new BluetoothManager();

    private BluetoothManager() {
    }

    public static BluetoothManager getInstance() {
        return INSTANCE;
    }

    public AndroidChipPlatform getPlatform(Context context) {
        return ChipDeviceControllerManager.getInstance().initPlatform(context);
    }
}
