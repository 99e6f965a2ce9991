package com.tuya.smart.activator.bind.success.bean;

/** A device's room choice on the success page: checked puts the device in roomId, unchecked takes it out. */
public class DeviceBaseBean {
    public String devId;
    public long roomId;
    public boolean isChecked;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
