/*
 * Describes one scene offered for restore with its id, name, cover icon, an action count and a
 * button id.
 */
package com.tuya.smart.backup.bean;

public class RestoreSceneItemBean {

    public int    actionCount;
    /**
     * Stored as an int, unlike the String buttonId of RestoreSceneBandPanelListBean and
     * RecoveryStateScenePanelItemBean, so values passed between these beans need parsing or
     * formatting; it defaults to 0 when unset.
     */
    public int    buttonId;
    public String coverIcon;
    public String sceneId;
    public String sceneName;

    public int getActionCount() {
        return actionCount;
    }

    public int getButtonId() {
        return buttonId;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}
