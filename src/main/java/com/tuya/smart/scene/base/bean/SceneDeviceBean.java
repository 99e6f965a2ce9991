/*
 * Describes a device or group that a scene can point at, with its icons, room and group data.
 * Equality and hashing use only devId, group and groupId. As a result, the same device listed
 * under several rooms collapses to one entry in a HashSet or as a HashMap key.
 */
package com.tuya.smart.scene.base.bean;

/**
 * A device or group a scene action or condition can name, with its rooms.
 */
public class SceneDeviceBean {
    public String devId;
    public String name;
    public String iconUrl;
    public String defaultUrl;
    public long time;
    public String roomName;
    /**
     * roomBelongList starts as an empty list, but setRoomBelongList may replace it with null.
     */
    public java.util.List<Long> roomBelongList = new java.util.ArrayList<>();
    public boolean group;
    public long groupId;
    public String groupName;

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

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public java.util.List<Long> getRoomBelongList() {
        return roomBelongList;
    }

    public void setRoomBelongList(java.util.List<Long> roomBelongList) {
        this.roomBelongList = roomBelongList;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /** The same device (or the same group) whatever room it is listed under. */
    @Override
    public boolean equals(Object o) {
        // The instanceof check also rejects null, so equals(null) is false.
        if (!(o instanceof SceneDeviceBean)) {
            return false;
        }
        SceneDeviceBean other = (SceneDeviceBean) o;
        // Name, icons, time and rooms are ignored. Two beans with devId "a", group false and
        // groupId 0 are equal even when their room names differ.
        return group == other.group && groupId == other.groupId && java.util.Objects.equals(devId, other.devId);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal beans share a hash. Changing
        // devId, group or groupId after a bean is put in a hash set leaves the entry under its old
        // hash.
        return java.util.Objects.hash(devId, group, groupId);
    }
}
