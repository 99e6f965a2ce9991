/*
 * A device whose group change failed, as one row of the result list.
 */
package com.tuya.smart.group.bean;

/**
 * A device the gateway could not add to (failType 0) or delete from (1) a group.
 */
public class UpdateGroupDeviceFailBean {
    public String devId;
    /**
     * Falls back to the device id when the device is not in local data.
     */
    public String devName;
    public String iconUrl;
    public String belongHomeName;
    public String belongRoomName;
    /**
     * 0 when adding to the group failed, 1 when removing from it failed.
     */
    public int failType;

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getDevName() { return devName; }
    public void setDevName(String devName) { this.devName = devName; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getBelongHomeName() { return belongHomeName; }
    public void setBelongHomeName(String belongHomeName) { this.belongHomeName = belongHomeName; }
    public String getBelongRoomName() { return belongRoomName; }
    public void setBelongRoomName(String belongRoomName) { this.belongRoomName = belongRoomName; }
    public int getFailType() { return failType; }
    public void setFailType(int failType) { this.failType = failType; }
}
