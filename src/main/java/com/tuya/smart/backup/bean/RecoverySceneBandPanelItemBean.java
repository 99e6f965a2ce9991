/*
 * Describes one entry under a panel: ints buttonId and actionCount, and strings sceneId, sceneName
 * and coverIcon.
 */
package com.tuya.smart.backup.bean;

public class RecoverySceneBandPanelItemBean {
    public int actionCount;
    /**
     * buttonId and actionCount both read 0 until set, so a real 0 cannot be told apart from an
     * unset value. Nothing here checks that buttonId values differ within one panel's list.
     */
    public int buttonId;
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
