package com.tuya.smart.sdk.api;

/**
 * Follows commissioned Matter devices on the local network (operational DNS-SD names to device ids) and
 * connects to them.
 */
public interface ITuyaMatterDeviceConnectManager {
    interface IRestartDiscoveryListener {
        void onRestart();
    }

    void addOperationalDevice(String operationalDeviceName, String devId);

    void addOperationalDevice(long compressedFabricId, long nodeId, String devId);

    void restartDiscovery(IRestartDiscoveryListener listener);

    void addOperationalDeviceDiscoveryListener(IOperationalDeviceDiscoveryListener listener);

    void connect(String devId, IMatterConnectedCallback callback);

    void disconnect(String devId);

    boolean isDiscovered(String devId);
}
