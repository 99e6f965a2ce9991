package com.tuya.smart.commonbiz.api;

/**
 * Status of one device: data points, info and online state.
 */
public interface OnDeviceStatusListener {
    void onDevInfoUpdate(String devId);

    void onDpUpdate(String devId, String dpStr);

    void onStatusChanged(String devId, boolean online);
}
