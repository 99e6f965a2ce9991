// Stand-in for the cloud SDK's scene bean com.tuya.smart.home.sdk.bean.scene.SceneBean (not part of the first commit).
package com.tuya.smart.home.sdk.bean.scene;

/**
 * A scene or automation of a home as the cloud SDK hands it out.
 */
public class SceneBean implements java.io.Serializable {
    public java.util.List<com.tuya.smart.home.sdk.bean.scene.SceneTask> actions;
    public String arrowIconUrl;
    public String background;
    public java.util.List<com.tuya.smart.home.sdk.bean.scene.SceneCondition> conditions;
    public String coverIcon;
    public long disableTime;
    public String displayColor;
    public String id;
    public int matchType;
    public String name;
    public int panelType;
    public java.util.List<com.tuya.smart.home.sdk.bean.scene.PreCondition> preConditions;
    public int recomCoefficient;
    public String recomDescription;
    public long roomId;
    public String roomName;
    public int ruleGenre;
    public boolean boundForPanel;
    public boolean boundForWiFiPanel;
    public boolean cached;
    public boolean enabled;
    public boolean localLinkage;
    public boolean newLocalScene;
    public boolean stickyOnTop;
    public int linkageType;

    public java.util.List<com.tuya.smart.home.sdk.bean.scene.SceneTask> getActions() {
        return actions;
    }

    public void setActions(java.util.List<com.tuya.smart.home.sdk.bean.scene.SceneTask> actions) {
        this.actions = actions;
    }

    public String getArrowIconUrl() {
        return arrowIconUrl;
    }

    public void setArrowIconUrl(String arrowIconUrl) {
        this.arrowIconUrl = arrowIconUrl;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public java.util.List<com.tuya.smart.home.sdk.bean.scene.SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(java.util.List<com.tuya.smart.home.sdk.bean.scene.SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public long getDisableTime() {
        return disableTime;
    }

    public void setDisableTime(long disableTime) {
        this.disableTime = disableTime;
    }

    public String getDisplayColor() {
        return displayColor;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPanelType() {
        return panelType;
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }

    public java.util.List<com.tuya.smart.home.sdk.bean.scene.PreCondition> getPreConditions() {
        return preConditions;
    }

    public void setPreConditions(java.util.List<com.tuya.smart.home.sdk.bean.scene.PreCondition> preConditions) {
        this.preConditions = preConditions;
    }

    public int getRecomCoefficient() {
        return recomCoefficient;
    }

    public void setRecomCoefficient(int recomCoefficient) {
        this.recomCoefficient = recomCoefficient;
    }

    public String getRecomDescription() {
        return recomDescription;
    }

    public void setRecomDescription(String recomDescription) {
        this.recomDescription = recomDescription;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getRuleGenre() {
        return ruleGenre;
    }

    public void setRuleGenre(int ruleGenre) {
        this.ruleGenre = ruleGenre;
    }

    public boolean isBoundForPanel() {
        return boundForPanel;
    }

    public void setBoundForPanel(boolean boundForPanel) {
        this.boundForPanel = boundForPanel;
    }

    public boolean isBoundForWiFiPanel() {
        return boundForWiFiPanel;
    }

    public void setBoundForWiFiPanel(boolean boundForWiFiPanel) {
        this.boundForWiFiPanel = boundForWiFiPanel;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLocalLinkage() {
        return localLinkage;
    }

    public void setLocalLinkage(boolean localLinkage) {
        this.localLinkage = localLinkage;
    }

    public boolean isNewLocalScene() {
        return newLocalScene;
    }

    public void setNewLocalScene(boolean newLocalScene) {
        this.newLocalScene = newLocalScene;
    }

    public boolean isStickyOnTop() {
        return stickyOnTop;
    }

    public void setStickyOnTop(boolean stickyOnTop) {
        this.stickyOnTop = stickyOnTop;
    }

    public int getLinkageType() {
        return linkageType;
    }

    public void setLinkageType(int linkageType) {
        this.linkageType = linkageType;
    }
}
