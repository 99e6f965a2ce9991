package com.tuya.smart.control.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A device offered on the multi-control device picker: its rooms (-1 = "all devices"), and whether
 * it is already a rule member (then it can't be picked). Two entries are the same device when
 * their ids match.
 */
public class PanelDeviceBean {
    public String devId;
    public String iconUrl;
    public String name;
    public long time;
    public boolean rule;
    public String roomName;
    public boolean group;
    public List<Long> roomBelongList = new ArrayList<>();

    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public boolean isRule() { return rule; }
    public void setRule(boolean rule) { this.rule = rule; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public boolean isGroup() { return group; }
    public void setGroup(boolean group) { this.group = group; }
    public List<Long> getRoomBelongList() { return roomBelongList; }

    @Override
    public boolean equals(Object o) {
        return o instanceof PanelDeviceBean && TextUtils.equals(devId, ((PanelDeviceBean) o).devId);
    }

    @Override
    public int hashCode() {
        return devId == null ? 0 : devId.hashCode();
    }
}
