/*
 * Describes a room by numeric id and name, with the ids of its devices kept as a list of strings.
 */
package com.tuya.activator.fusion.ui.ui.bean;

import java.util.List;

public class RoomBaseBean {
    public long roomId;
    public String roomName;
    /**
     * Stays null until setDeviceIdList is called, and the setter and getter pass the same list
     * reference without copying.
     */
    public List<String> deviceIdList;

    public List<String> getDeviceIdList() {
        return deviceIdList;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setDeviceIdList(List<String> deviceIdList) {
        this.deviceIdList = deviceIdList;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
