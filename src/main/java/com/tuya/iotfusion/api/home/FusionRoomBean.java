/*
 * Data holder for one room: id, name, background, display order, the fusion devices and groups
 * placed in it, and a sel flag. Unlike the home bean, its device and group lists start null, so
 * callers must check for null before iterating.
 */
package com.tuya.iotfusion.api.home;

import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;

import java.util.List;

public class FusionRoomBean {

    public String background;
    /**
     * Null until setDeviceList runs; the setter stores the given reference, not a copy.
     */
    public List<FusionDeviceBean> deviceList;
    public int displayOrder;
    /**
     * Also null until set, and stored by reference like the device list.
     */
    public List<FusionGroupBean> groupList;
    public String name;
    public long roomId;

    /**
     * Defaults to false and changes only through setSel.
     */
    public boolean sel;

    public String getBackground() {
        return background;
    }

    public List<FusionDeviceBean> getDeviceList() {
        return deviceList;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public List<FusionGroupBean> getGroupList() {
        return groupList;
    }

    public String getName() {
        return name;
    }

    public long getRoomId() {
        return roomId;
    }

    public boolean isSel() {
        return sel;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setDeviceList(List<FusionDeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setGroupList(List<FusionGroupBean> groupList) {
        this.groupList = groupList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
