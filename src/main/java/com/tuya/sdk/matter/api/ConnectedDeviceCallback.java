package com.tuya.sdk.matter.api;

/**
 * Told the pointer of a connected commissioned Matter device, or why no connection was made.
 */
public interface ConnectedDeviceCallback {
    void onDeviceConnected(long devicePointer);

    void onConnectionFailure(long nodeId, String error);
}
