package com.tuya.smart.sdk.api;

/**
 * Told when a commissioned Matter device appears on or disappears from the local network.
 */
public interface IOperationalDeviceDiscoveryListener {
    void onChange(String devId, boolean online);
}
