// Stand-in for the mimemex SDK's BLE scan listener com.mimemex.iot.bluetooth.ScanListener (not in the
// first commit): one advertisement heard.
package com.mimemex.iot.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface ScanListener {
    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}
