// Stand-in for the cloud SDK's BLE manager (the type behind TuyaHomeSdk.getBleManager(), not in the first commit).
package com.tuya.smart.android.ble.api;

import java.util.Map;

public interface ITuyaBleManager {
    void addScanLinkTaskIds(String devIds);

    boolean isBleLocalOnline(String devId);

    /** wifi: ssid, password, token for a bluetooth+Wi-Fi device; null for a bluetooth-only device. */
    void startBleConfig(long homeId, String uuid, Map<String, Object> wifi, ITuyaBleConfigListener listener);

    void stopBleConfig(String uuid);

    void connectBleDevice(java.util.List<com.tuya.smart.android.ble.builder.BleConnectBuilder> builders);

    /** Reads the signal strength of a device in bluetooth range. */
    void readBleRssi(String devId, BleRssiListener listener);

    /**
     * Sends a firmware package (version, file path) to a device in bluetooth range; otaType 1 is the
     * MCU's. The stand-in phone keeps no bluetooth link to bound devices, so the device is not reached.
     */
    default void startBleOta(String uuid, int otaType, String version, String path, OnBleUpgradeListener listener) {
        standin.cloud.Cloud.post(() -> listener.onFail("DEVICE_NOT_CONNECTED", "no bluetooth link to " + uuid));
    }

    /** The flags a device waiting in pairing mode advertises (1: it also joins 5 GHz Wi-Fi); 0 when none is heard. */
    default int getConfigDeviceFlag(String uuid) {
        com.alibaba.fastjson.JSONObject dev = standin.devices.StandinDevices.pairing(uuid);
        return dev == null ? 0 : dev.getIntValue("configFlag");
    }
}
