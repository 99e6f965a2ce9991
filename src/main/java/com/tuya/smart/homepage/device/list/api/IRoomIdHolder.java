package com.tuya.smart.homepage.device.list.api;

/**
 * Holds the room (tab) the device list shows.
 */
public interface IRoomIdHolder {
    Long getRoomId();

    void setRoomId(Long roomId);
}
