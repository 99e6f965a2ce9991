/*
 * Serializable holder of extra scene settings. It has public fields and plain getters and setters
 * with no checks or logic, so writing a field directly has the same effect as its setter. No
 * serialVersionUID is declared, so Java derives one from the class shape, and adding or removing a
 * field changes it and stops older serialized forms from reading back.
 */
package com.tuya.smart.scene.model;

import java.io.Serializable;

public class NormalSceneExtBean implements Serializable {
    /**
     * Defaults to true, so a newly built bean is on top unless set otherwise.
     */
    public boolean stickyOnTop = true;
    public boolean newLocalScene;
    public boolean localLinkage;
    public int outOfWork;
    /**
     * A boxed Boolean, so null means unset, which is different from false. A caller that unboxes
     * it to boolean while it is null throws NullPointerException.
     */
    public Boolean scenarioRule = null;
    public long disableTime;
    public String displayColor;
    public boolean needCleanGidSid;
    public boolean fullData;
    /**
     * Marked deprecated, as are its getter and setter; it is still serialized with the rest.
     */
    @Deprecated
    public String background;

    public boolean boundForPanel;
    public boolean boundForWiFiPanel;
    public String coverIcon;
    public int panelType;
    public String arrowIconUrl;

    public String getArrowIconUrl() {
        return arrowIconUrl;
    }

    public void setArrowIconUrl(String arrowIconUrl) {
        this.arrowIconUrl = arrowIconUrl;
    }

    public boolean isNeedCleanGidSid() {
        return needCleanGidSid;
    }

    public void setNeedCleanGidSid(boolean needCleanGidSid) {
        this.needCleanGidSid = needCleanGidSid;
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

    /**
     * Returns the boxed value as it is, so the result may be null.
     */
    public Boolean getScenarioRule() {
        return scenarioRule;
    }

    public void setScenarioRule(Boolean scenarioRule) {
        this.scenarioRule = scenarioRule;
    }

    public int getOutOfWork() {
        return outOfWork;
    }

    public void setOutOfWork(int outOfWork) {
        this.outOfWork = outOfWork;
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

    public boolean isFullData() {
        return fullData;
    }

    public void setFullData(boolean fullData) {
        this.fullData = fullData;
    }

    @Deprecated
    public String getBackground() {
        return background;
    }

    @Deprecated
    public void setBackground(String background) {
        this.background = background;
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

    public String getCoverIcon() {
        return coverIcon;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public int getPanelType() {
        return panelType;
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }
}
