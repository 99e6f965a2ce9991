// Stand-in for the cloud SDK's BLE signal-strength callback (com.tuya.smart.android.ble.api, not in the
// first commit): one reading of a device's RSSI, or isSuccess false.
package com.tuya.smart.android.ble.api;

public interface BleRssiListener {
    void onResult(boolean isSuccess, int rssi);
}
