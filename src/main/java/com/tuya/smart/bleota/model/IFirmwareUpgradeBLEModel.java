package com.tuya.smart.bleota.model;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;

/**
 * A bluetooth device's firmware: the check (message 1001 with the modules, 1002 on failure) and the
 * package download (1004 with "version#path", 1003 on failure).
 */
public interface IFirmwareUpgradeBLEModel {
    void bleFirmwareUpgradeCheck(String devId);

    void downloadUpgradePackage(BLEUpgradeBean bean);
}
