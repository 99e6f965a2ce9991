package com.tuya.smart.activator.core.api.constant;

/**
 * How a device is activated; TyDeviceActiveManager picks the use case by it.
 */
public enum TyDeviceActiveModeEnum {
    EZ, AP, QC, WN, SUB, NB, GPRS, QR, SINGLE_BLE, BLE_WIFI, MESH_GW, MESH_SUB, SIGMESH_SUB, LIGHTNING,
    FREE_PASS, GW_ROUTER, EZ_NO_BIND, QC_NO_WIFI
}
