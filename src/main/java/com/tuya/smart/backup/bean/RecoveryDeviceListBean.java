/*
 * Holds eleven string fields describing one device entry, such as devId, devName, icon, category
 * and room details. It is Serializable, so it can travel inside RecoveryDeviceBean.
 * RecoveryControlViewBean, RecoveryDeviceViewBean and RecoverySceneListBean also hold lists of it.
 */
package com.tuya.smart.backup.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the derived one follows the class shape; changing fields
 * stops data serialized before the change from being read.
 */
public class RecoveryDeviceListBean implements Serializable {
    public String activatorDes;
    public String category;
    public String channel;
    public String devId;
    public String devName;
    public String icon;
    public String pid;
    /**
     * roomId and roomName are stored separately and never checked against each other, so either
     * can be null while the other is set.
     */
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
