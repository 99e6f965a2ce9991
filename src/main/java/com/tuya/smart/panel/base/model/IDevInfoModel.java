package com.tuya.smart.panel.base.model;

/**
 * Loads the device info lines of a device (Tuya channel from the cloud, other channels from the
 * fusion cache).
 */
public interface IDevInfoModel {
    void getData(String devId);

    void getFusionData(String devId);

    void onDestroy();
}
