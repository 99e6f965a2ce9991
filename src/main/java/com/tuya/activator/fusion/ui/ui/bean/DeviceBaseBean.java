/*
 * Holds one device's id, the numeric id of its room and a selection flag, readable both as public
 * fields and through plain getters and setters.
 */
package com.tuya.activator.fusion.ui.ui.bean;

public class DeviceBaseBean {
    public String devId;
    public long roomId;
    /**
     * Starts false, so a new bean counts as unselected until setChecked is called.
     */
    public boolean isChecked;

    public String getDevId() {
        return devId;
    }

    public long getRoomId() {
        return roomId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
