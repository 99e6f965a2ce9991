package com.tuya.sdk.matter.api;

import android.bluetooth.BluetoothGatt;

/**
 * Told when the GATT connection to a Matter device is ready (services discovered) or given up.
 */
public interface MatterConnectCallback {
    void resume(BluetoothGatt bluetoothGatt);

    void invokeOnCancellation(BluetoothGatt bluetoothGatt);
}
