package com.tuya.smart.panel.base.model;

/**
 * Event on the SDK event bus: a device (devId) or a group (groupId, 0 for a device) moved to the
 * room roomName.
 */
public class PositionChangedModel {
    private final String devId;
    private final String roomName;
    private final long groupId;

    public PositionChangedModel(String devId, String roomName, long groupId) {
        this.devId = devId;
        this.roomName = roomName;
        this.groupId = groupId;
    }

    public String getDevId() {
        return devId;
    }

    public String getRoomName() {
        return roomName;
    }

    public long getGroupId() {
        return groupId;
    }
}
