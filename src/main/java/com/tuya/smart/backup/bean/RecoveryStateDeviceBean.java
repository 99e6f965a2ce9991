/*
 * Holds one device's descriptive record as plain public String fields with matching getters and
 * setters; RecoveryStateGroupItemBean keeps lists of these for its success, actual-success and
 * fail device sets. Nothing is computed or checked, so each value is exactly what was last
 * assigned.
 */
package com.tuya.smart.backup.bean;

public class RecoveryStateDeviceBean {

    /**
     * All eleven fields start as null and stay null until assigned, so any reader of a field must
     * allow for null.
     */
    public String activatorDes;
    public String category;
    public String channel;
    public String devId;
    public String devName;
    public String icon;
    public String pid;
    public String roomId;
    public String roomName;
    public String sale;
    public String tagCode;

    public String getActivatorDes() {
        return activatorDes;
    }

    public String getCategory() {
        return category;
    }

    public String getChannel() {
        return channel;
    }

    public String getDevId() {
        return devId;
    }

    public String getDevName() {
        return devName;
    }

    public String getIcon() {
        return icon;
    }

    public String getPid() {
        return pid;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getSale() {
        return sale;
    }

    public String getTagCode() {
        return tagCode;
    }

    /**
     * Setters store the argument as given, with no trimming, validation or null check; passing
     * null clears the field, and a direct write to the public field has the same effect.
     */
    public void setActivatorDes(String activatorDes) {
        this.activatorDes = activatorDes;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }
}
