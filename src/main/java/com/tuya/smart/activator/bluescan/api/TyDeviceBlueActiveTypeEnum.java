package com.tuya.smart.activator.bluescan.api;

/** How a device a Bluetooth scan found is activated (BlueScanDevicePresenter maps each to an activation mode). */
public enum TyDeviceBlueActiveTypeEnum {
    SINGLE_BLE(1), BLE_WIFI(2), MESH_SUB(3), MESH_GW(4), SIGMESH_SUB(5);

    private final int type;

    TyDeviceBlueActiveTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
