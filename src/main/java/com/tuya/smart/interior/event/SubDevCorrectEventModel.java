/*
 * Carries the device ids for a sub-device calibration event; the list is kept as given, not
 * copied.
 */
package com.tuya.smart.interior.event;

import java.util.List;

/**
 * 设备校准时的数据模型
 */
public class SubDevCorrectEventModel {
    public List<String> deviceIds;

    public SubDevCorrectEventModel(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public List<String> getDeviceIds() {
        return deviceIds;
    }
}
