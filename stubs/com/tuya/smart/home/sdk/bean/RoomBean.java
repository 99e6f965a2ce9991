// Stand-in for the cloud SDK bean com.tuya.smart.home.sdk.bean.RoomBean (not in the first commit): a room of a home.
package com.tuya.smart.home.sdk.bean;

import java.util.*;

public class RoomBean {
    private long roomId;
    private String name;
    private int displayOrder;
    private boolean sel;
    private String iconUrl;
    private List<com.tuya.smart.sdk.bean.DeviceBean> deviceList;
    private List<com.tuya.smart.sdk.bean.GroupBean> groupList;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId == null ? 0 : roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<com.tuya.smart.sdk.bean.DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<com.tuya.smart.sdk.bean.DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public List<com.tuya.smart.sdk.bean.GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<com.tuya.smart.sdk.bean.GroupBean> groupList) {
        this.groupList = groupList;
    }

    private String background;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
