/*
 * Pairs one device's id, name, icon and room name with its list of RestoreSceneBandPanelListBean
 * scene entries, all stored as public fields with plain accessors.
 */
package com.tuya.smart.backup.bean;

import java.util.ArrayList;

public class RestoreSceneBandPanelViewBean {

    public String devId;
    public String devName;
    public String icon;
    public String roomName;

    public String getDevId() {
        return devId;
    }

    public String getDevName() {
        return devName;
    }

    public String getIcon() {
        return icon;
    }

    public String getRoomName() {
        return roomName;
    }

    public ArrayList<RestoreSceneBandPanelListBean> getSceneBeans() {
        return sceneBeans;
    }

    /**
     * Declared below its getter, which Java allows because a method body may use any field of its
     * class; it is null until setSceneBeans or a direct write assigns it.
     */
    public ArrayList<RestoreSceneBandPanelListBean> sceneBeans;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSceneBeans(ArrayList<RestoreSceneBandPanelListBean> sceneBeans) {
        this.sceneBeans = sceneBeans;
    }
}
