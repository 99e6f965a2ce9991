// Stand-in for the cloud SDK type com.tuya.smart.android.ble.api.ScanType (not in the first commit):
// the kinds of Bluetooth device a scan looks for.
package com.tuya.smart.android.ble.api;

public enum ScanType {
    SINGLE, SIG_MESH, MESH
}
