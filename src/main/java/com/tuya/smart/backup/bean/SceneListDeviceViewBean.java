/*
 * Holds a device's icon, id, name and room name as Strings with plain accessors.
 */
package com.tuya.smart.backup.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written with Java serialization; with no
 * serialVersionUID declared, the runtime derives one from the class shape, so adding or removing
 * fields makes earlier serialized copies fail to load.
 */
public class SceneListDeviceViewBean implements Serializable {

    public String devIcon;
    public String devId;
    public String devName;
    public String roomName;

    public String getDevIcon() {
        return devIcon;
    }

    public String getDevId() {
        return devId;
    }

    public String getDevName() {
        return devName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setDevIcon(String devIcon) {
        this.devIcon = devIcon;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
