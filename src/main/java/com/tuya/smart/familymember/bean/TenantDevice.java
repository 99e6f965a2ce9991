/*
 * Serializable record for one entry of a device pick list, which is a device, a room label or a
 * section header depending on type.
 */
package com.tuya.smart.familymember.bean;

import java.io.Serializable;

public class TenantDevice implements Serializable {

    public String devId;
    public String iconUrl;
    /**
     * 0 marks a device that can still be added; DevicePickAdapter shows the delete icon for any
     * other value.
     */
    public int isOpt;
    public String name;
    public String roomId;
    public String roomName;
    /**
     * Row kind read by DevicePickAdapter: 1 is the selected-devices header, 2 the
     * available-devices header, 3 a room label, and any other value a device.
     */
    public int type;

    public String getDevId() {
        return devId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIsOpt() {
        return isOpt;
    }

    public String getName() {
        return name;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getType() {
        return type;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsOpt(int isOpt) {
        this.isOpt = isOpt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
