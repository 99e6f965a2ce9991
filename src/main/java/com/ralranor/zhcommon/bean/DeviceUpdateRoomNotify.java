/*
 * Plain holder linking a device id to a room id and room name, built empty and filled by setters
 * or filled through one of two constructors.
 */
package com.ralranor.zhcommon.bean;

public class DeviceUpdateRoomNotify {
    public String devId;
    public long roomId;
    public String roomName;

    public DeviceUpdateRoomNotify() {
    }

    public String getDevId() {
        return devId;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Leaves roomId at its default 0, so this form carries only the device id and room name.
     */
    public DeviceUpdateRoomNotify(String devId, String roomName) {
        this.devId = devId;
        this.roomName = roomName;
    }

    public DeviceUpdateRoomNotify(String devId, long roomId, String roomName) {
        this.devId = devId;
        this.roomId = roomId;
        this.roomName = roomName;
    }
}
