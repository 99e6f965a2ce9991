package com.tuya.smart.panel.firmware.model;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.sdk.api.IOtaListener;

/**
 * A mesh device's firmware: the check (automatic and asked for), the package download, the
 * upgrade of the node (or of its Wi-Fi gateway) and who hears how it goes.
 */
public interface IFirmwareUpgradeMeshModel {
    void autoCheck();

    void upgradeCheck();

    void downloadUpgradePackage(BLEUpgradeInfoBean info);

    void cancelDownload();

    void upgradeWifiDevice();

    void upgradeMeshDevice(BLEUpgradeInfoBean data, String filePath);

    void setUpgradeDeviceUpdateAction(IOtaListener listener);

    void onDestroy();
}
