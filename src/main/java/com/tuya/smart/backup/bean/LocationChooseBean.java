/*
 * Plain mutable holder for one dialog row; nothing is validated, so any string field stays null
 * until it is set.
 */
package com.tuya.smart.backup.bean;

/**
 * A row of the restore's "choose location" dialog: a backed-up device and its room.
 */
public class LocationChooseBean {
    private String devId;
    private String devName;
    private String roomId;
    private String roomName;
    /**
     * Whether the row is ticked; false by default. The accessors follow the boolean bean form
     * isCheck/setCheck, so bean-based tools see this as a property named check.
     */
    private boolean isCheck;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
