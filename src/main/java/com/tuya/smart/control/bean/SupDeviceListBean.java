/*
 * Plain holder pairing a device id with a flag for whether that device belongs to the current
 * group, with no logic.
 */
package com.tuya.smart.control.bean;

public class SupDeviceListBean {

    public boolean currentGroupDevice;
    public String devId;

    public String getDevId() {
        return devId;
    }

    public boolean isCurrentGroupDevice() {
        return currentGroupDevice;
    }

    public void setCurrentGroupDevice(boolean currentGroupDevice) {
        this.currentGroupDevice = currentGroupDevice;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
