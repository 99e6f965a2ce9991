/*
 * Describes one panel by panelId, panelName, icon and roomName, and lists the
 * RecoverySceneBandPanelItemBean entries under it in sceneList.
 */
package com.tuya.smart.backup.bean;

import java.util.ArrayList;

public class RecoverySceneBandPanelBean {
    public String icon;
    public String panelId;
    public String panelName;
    public String roomName;
    /**
     * sceneList is null until set, and getSceneList returns that same list, so callers should
     * check for null and expect their edits to be shared with this bean.
     */
    public ArrayList<RecoverySceneBandPanelItemBean> sceneList;

    public String getIcon() {
        return icon;
    }

    public String getPanelId() {
        return panelId;
    }

    public String getPanelName() {
        return panelName;
    }

    public String getRoomName() {
        return roomName;
    }

    public ArrayList<RecoverySceneBandPanelItemBean> getSceneList() {
        return sceneList;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public void setPanelName(String panelName) {
        this.panelName = panelName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSceneList(ArrayList<RecoverySceneBandPanelItemBean> sceneList) {
        this.sceneList = sceneList;
    }
}
