// Stand-in for the cloud SDK's com.tuya.smart.android.ble.api.BleConfigType (not in the first commit): which
// provider a bluetooth scan result comes from (plain bluetooth or mesh) and how it is configured.
package com.tuya.smart.android.ble.api;

public enum BleConfigType {
    PROVIDER_SINGLE_BLE("SingleBleProvider"), PROVIDER_MESH("MeshProvider"),
    CONFIG_TYPE_SINGLE("config_type_single"), CONFIG_TYPE_TOGETHER("config_type_together");

    private final String type;

    BleConfigType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
