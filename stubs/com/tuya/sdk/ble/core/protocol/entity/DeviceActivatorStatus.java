// Stand-in for the BLE SDK's com.tuya.sdk.ble.core.protocol.entity.DeviceActivatorStatus (not in the first commit):
// a multi-mode device's pairing stage and its result, as the device reports them.
package com.tuya.sdk.ble.core.protocol.entity;

public class DeviceActivatorStatus {
    public int stage;
    public int result;
}
