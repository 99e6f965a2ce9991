// Stand-in for the cloud SDK's BLE manager (the type behind TuyaHomeSdk.getBleManager(), not in the first commit).
package com.tuya.smart.android.ble.api;

public interface ITuyaBleManager {
    void addScanLinkTaskIds(String devIds);

    boolean isBleLocalOnline(String devId);

    void connectBleDevice(java.util.List<com.tuya.smart.android.ble.builder.BleConnectBuilder> builders);
}
