/*
 * Serializable room record: its id, name and background, plus the list of devices and groups
 * placed in it.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A room of a home with the devices and groups in it (ids).
 */
public class TRoomBean implements Serializable {
    public long roomId;
    public String name;
    public String background;
    /**
     * Starts as an empty ArrayList, so a new room can be iterated without a null check.
     */
    public ArrayList<DeviceInRoomBean> ids = new ArrayList<>();

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * Returns the live list, so changes a caller makes to it change this room.
     */
    public ArrayList<DeviceInRoomBean> getIds() {
        return ids;
    }

    public void setIds(List<DeviceInRoomBean> ids) {
        // Copies the given list into a new ArrayList, so later changes to the caller's list don't
        // reach this room. A null argument is stored as null.
        this.ids = ids == null ? null : new ArrayList<>(ids);
    }
}
