/*
 * Single-instance enum that registers a device id with the SDK BLE manager's scan link tasks.
 */
package com.tuya.smart.homepage.action;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

public enum BLEBusiness {
    INSTANCE;

    public void addLinkIds(String deviceId) {
        TuyaHomeSdk.getBleManager().addScanLinkTaskIds(deviceId);
    }
}
