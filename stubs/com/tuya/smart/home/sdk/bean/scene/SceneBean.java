// Stand-in for the cloud SDK's com.tuya.smart.home.sdk.bean.scene.SceneBean (not in the first commit): the fields the app reads and writes.
package com.tuya.smart.home.sdk.bean.scene;

/**
 * A scene or automation of a home: its conditions, preconditions and actions, and how it shows.
 */
public class SceneBean implements java.io.Serializable {
    public String id;
    public String name;
    public java.util.List<SceneTask> actions;
    public java.util.List<SceneCondition> conditions;
    public java.util.List<PreCondition> preConditions;
    public String arrowIconUrl;
    public String background;
    public String coverIcon;
    public String displayColor;
    public long disableTime;
    public int panelType;
    public int matchType;
    public int recomCoefficient;
    public String recomDescription;
    public boolean boundForPanel;
    public boolean boundForWiFiPanel;
    public boolean cached;
    public boolean enabled;
    public boolean localLinkage;
    public boolean newLocalScene;
    public boolean stickyOnTop;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public java.util.List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(java.util.List<SceneTask> actions) {
        this.actions = actions;
    }

    public java.util.List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(java.util.List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public java.util.List<PreCondition> getPreConditions() {
        return preConditions;
    }

    public void setPreConditions(java.util.List<PreCondition> preConditions) {
        this.preConditions = preConditions;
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

    public String getCoverIcon() {
        return coverIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public String getDisplayColor() {
        return displayColor;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public long getDisableTime() {
        return disableTime;
    }

    public void setDisableTime(long disableTime) {
        this.disableTime = disableTime;
    }

    public int getPanelType() {
        return panelType;
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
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
}
