package com.tuya.smart.ota.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * Firmware upgrade of BLE devices: makes the upgrade presenter for a device.
 */
public abstract class BleOtaService extends MicroService {
    public abstract Object getFirmwareUpgradeBlePresenter(Context context, String devId);
}
