/*
 * Looks up the registered BLE OTA service and asks it for a firmware-upgrade presenter for one
 * device.
 */
package com.tuya.smart.panel.base.action;

import android.content.Context;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.ota.api.BleOtaService;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;

public enum BLEBusiness {
    INSTANCE;

    /**
     * Returns null when no BleOtaService is registered; otherwise it returns the service's
     * presenter, cast to IFirmwareUpgrade.
     */
    public IFirmwareUpgrade getBleFirmwareUpgrade(Context context, String deviceID) {
        BleOtaService service = (BleOtaService) MicroServiceManager.getInstance().findServiceByInterface(BleOtaService.class.getName());
        if (service != null) {
            return (IFirmwareUpgrade) service.getFirmwareUpgradeBlePresenter(context, deviceID);
        }
        return null;
    }
}
