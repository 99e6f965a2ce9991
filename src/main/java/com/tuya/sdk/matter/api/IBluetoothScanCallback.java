package com.tuya.sdk.matter.api;

import android.bluetooth.BluetoothDevice;

/**
 * Told the BLE device found advertising the wanted Matter discriminator, a failed scan or the scan's timeout.
 */
public interface IBluetoothScanCallback {
    void onScanSuccess(BluetoothDevice device);

    void onScanFailed(int errorCode);

    void onTimeout();
}
