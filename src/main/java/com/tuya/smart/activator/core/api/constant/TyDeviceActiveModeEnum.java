package com.tuya.smart.activator.core.api.constant;

/**
 * How a device is activated; TyDeviceActiveManager picks the use case by it.
 */
public enum TyDeviceActiveModeEnum {
    EZ(1), AP(2), QC(4), WN(8), SUB(3), NB(5), GPRS(6), QR(10), SINGLE_BLE(100), BLE_WIFI(101), MESH_GW(102),
    MESH_SUB(-1), SIGMESH_SUB(-1), LIGHTNING(-1), FREE_PASS(-1), GW_ROUTER(-1), EZ_NO_BIND(-1), QC_NO_WIFI(11);

    /** The same mode as the pages number it (ConfigModeEnum type); -1 for modes no page is for. */
    public final int type;

    TyDeviceActiveModeEnum(int type) {
        this.type = type;
    }
}
