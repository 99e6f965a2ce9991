package com.tuya.smart.commonbiz.api;

/**
 * Told when a device of the current home changes: its info, its online state, its data points.
 */
public interface OnDeviceStatusListener {
    void onDevInfoUpdate(String devId);

    void onStatusChanged(String devId, boolean online);

    void onDpUpdate(String devId, String dpStr);
}
