/*
 * Single-instance enum offering BLE helpers. It looks up the BleOtaService registered with
 * MicroServiceManager to build a firmware-upgrade presenter for a device, returning null when no
 * such service is found. It also asks the Tuya BLE manager whether a device is online locally.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.action;

import android.content.Context;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ota.api.BleOtaService;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;

public enum BLEBusiness {
    INSTANCE;

    public IFirmwareUpgrade getBleFirmwareUpgrade(Context activity, String deviceId){
        BleOtaService bleOtaService = (BleOtaService) MicroServiceManager.getInstance().findServiceByInterface(BleOtaService.class.getName());
        if(bleOtaService!=null){
            return (IFirmwareUpgrade) bleOtaService.getFirmwareUpgradeBlePresenter(activity,deviceId);
        }
        return null;
    }



    public boolean queryBLEDevOnlineStatus(String devId){
      return TuyaHomeSdk.getBleManager().isBleLocalOnline(devId);
    }
}
