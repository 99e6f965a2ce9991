package com.tuya.smart.activator.bind.success.bean;

import java.util.List;

/** A room of the current home with the new devices chosen for it (the list is kept, not copied). */
public class RoomBaseBean {
    public long roomId;
    public String roomName;
    public List<String> deviceIdList;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public List<String> getDeviceIdList() {
        return deviceIdList;
    }

    public void setDeviceIdList(List<String> deviceIdList) {
        this.deviceIdList = deviceIdList;
    }
}
