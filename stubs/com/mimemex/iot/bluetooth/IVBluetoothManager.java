// Stand-in for the mimemex SDK's interface com.mimemex.iot.bluetooth.IVBluetoothManager (not in the
// first commit), which VBluetoothManagerImpl implements: BLE scan, one GATT connection and its writes,
// and the provisioning service's UUIDs (the ones of Espressif's BluFi provisioning, which the SDK's
// blufi/espressif packages follow).
package com.mimemex.iot.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.UUID;

public interface IVBluetoothManager {
    UUID UUID_SERVICE = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    UUID UUID_WRITE_CHARACTERISTIC = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    UUID UUID_NOTIFICATION_CHARACTERISTIC = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    boolean startScanBle(ScanListener callback);

    void stopScanBle(ScanListener callback);

    void connect(int maxRetryCount, int connRetryInterval, BluetoothDevice device, VBluetoothGattCallback callback);

    void write(byte[] data);

    void disconnect();

    void close();
}
