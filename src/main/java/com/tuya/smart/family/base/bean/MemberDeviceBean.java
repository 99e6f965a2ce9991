/*
 * Plain record of one device a member may use: its id, display name, icon URL and the name of its
 * room.
 */
package com.tuya.smart.family.base.bean;

/**
 * A device a member may use, as the member device list returns it.
 */
public class MemberDeviceBean {
    public String devId;
    public String name;
    public String iconUrl;
    /**
     * The room is held only by its name, not by a room id, so two rooms with the same name look
     * the same here.
     */
    public String roomName;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
