/*
 * Holds one troubled sensor as three strings: the device id, and the names to show for the device
 * and its room. It has plain getters and setters with no checks.
 */
package com.tuya.smart.optimus.security.base.api.bean.alarm;

/**
 * A sensor of the armed mode that is in trouble (offline).
 */
public class DpAbnormalBean {
    /**
     * All three fields stay null until set.
     */
    private String deviceId;
    private String deviceName;
    private String roomName;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

}
