/*
 * Holds four strings for one group, groupName, icon, roomName and zhGroupId, with plain accessors
 * and no checks on ids or names.
 */
package com.tuya.smart.backup.bean;

public class RecoveryGroupBean {
    public String groupName;
    public String icon;
    public String roomName;
    /**
     * zhGroupId is the only identifier here, and unlike RecoveryGroupViewBean this class holds no
     * list of member devices.
     */
    public String zhGroupId;

    public String getGroupName() {
        return this.groupName;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public String getZhGroupId() {
        return this.zhGroupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setZhGroupId(String zhGroupId) {
        this.zhGroupId = zhGroupId;
    }
}
