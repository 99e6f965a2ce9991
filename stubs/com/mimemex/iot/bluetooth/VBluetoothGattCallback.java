// Stand-in for the mimemex SDK's GATT listener com.mimemex.iot.bluetooth.VBluetoothGattCallback (not in
// the first commit): what VBluetoothManagerImpl reports of one connection.
package com.mimemex.iot.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public interface VBluetoothGattCallback {
    void onConnect(BluetoothGatt gatt);

    void onDisconnect();

    void onError(int code);

    void onServicesDiscovered();

    void onReadWriteEnable(BluetoothGatt gatt);

    void onRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    void onWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    void onMtuChanged(BluetoothGatt gatt, int mtu, int status);
}
