package com.tuya.smart.activator.bluescan.api.bean;

/** A scanned device's row state on the scan page. */
public enum TyDeviceStateEnum {
    DEVICE_ADD_STATE, DEVICE_PROCESS_STATE, DEVICE_COMPLETE_STATE, DEVICE_FAIL_STATE, DEVICE_RETRY_STATE, DEVICE_CANCEL_STATE
}
