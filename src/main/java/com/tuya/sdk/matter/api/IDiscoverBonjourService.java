package com.tuya.sdk.matter.api;

import com.tuya.smart.sdk.api.IDiscoveryServiceListener;

/**
 * Finds a Matter device to commission, over BLE or on the local network (DNS-SD).
 */
public interface IDiscoverBonjourService {
    void cancelDiscover();

    void connectDeviceByBle(int discriminator, boolean isSupportTuyaExtension, long timeoutMillis, IDiscoveryServiceListener listener);

    void startDiscoveryServicesByBle(int discriminator, long timeoutMillis, IBluetoothScanCallback callback);

    void startDiscoveryServicesByNsd(int discriminator, boolean isSupportExtension, IMatterNsdDiscoverListener listener);
}
