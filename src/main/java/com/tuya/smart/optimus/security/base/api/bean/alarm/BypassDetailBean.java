package com.tuya.smart.optimus.security.base.api.bean.alarm;

/**
 * A sensor left out of the armed mode when it was armed (it was in trouble then).
 */
public class BypassDetailBean {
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
