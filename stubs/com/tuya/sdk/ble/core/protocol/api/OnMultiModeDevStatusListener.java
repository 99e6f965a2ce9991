// Stand-in for the BLE SDK's com.tuya.sdk.ble.core.protocol.api.OnMultiModeDevStatusListener (not in the first
// commit): told each pairing status a multi-mode (BLE + Wi-Fi) device reports.
package com.tuya.sdk.ble.core.protocol.api;

import com.tuya.sdk.ble.core.protocol.entity.DeviceActivatorStatus;

public interface OnMultiModeDevStatusListener {
    void onActivatorStatusChanged(DeviceActivatorStatus status);
}
