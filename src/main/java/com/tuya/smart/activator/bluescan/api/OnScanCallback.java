package com.tuya.smart.activator.bluescan.api;

import androidx.annotation.NonNull;

import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData;

/** Told of each device a Bluetooth scan finds. */
public interface OnScanCallback {
    void deviceFound(@NonNull TyDiscoverDeviceData data);
}
