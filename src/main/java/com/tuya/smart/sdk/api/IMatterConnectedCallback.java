package com.tuya.smart.sdk.api;

/**
 * Told whether the connection to a commissioned Matter device (by device id) was made.
 */
public interface IMatterConnectedCallback {
    void onDeviceConnected(String devId);

    void onConnectionFailure(String devId, String error);
}
