/*
 * Groups a room's id and name with three lists of TenantDevice entries;
 * TenantBusiness.getTenantDeviceList delivers its result as a list of these.
 */
package com.tuya.smart.familymember.bean;

import java.util.List;

public class TenantItem {

    public String roomId;
    public String roomName;
    /**
     * The checked, full and unchecked device lists are set independently, so nothing here keeps
     * them in step, and each stays null until set.
     */
    public List<TenantDevice> checkedDevices;
    public List<TenantDevice> devices;
    public List<TenantDevice> unCheckedDevices;

    public List<TenantDevice> getCheckedDevices() {
        return checkedDevices;
    }

    public List<TenantDevice> getDevices() {
        return devices;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public List<TenantDevice> getUnCheckedDevices() {
        return unCheckedDevices;
    }

    public void setCheckedDevices(List<TenantDevice> checkedDevices) {
        this.checkedDevices = checkedDevices;
    }

    public void setDevices(List<TenantDevice> devices) {
        this.devices = devices;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setUnCheckedDevices(List<TenantDevice> unCheckedDevices) {
        this.unCheckedDevices = unCheckedDevices;
    }
}
