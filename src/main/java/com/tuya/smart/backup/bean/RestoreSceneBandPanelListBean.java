/*
 * Describes one scene tied to a button: button id, scene id and name as Strings and an int type;
 * RestoreSceneBandPanelViewBean keeps a list of these.
 */
package com.tuya.smart.backup.bean;

public class RestoreSceneBandPanelListBean {


    public String buttonId;
    public String sceneId;
    public String sceneName;
    /**
     * Defaults to 0 until set; no allowed range is checked.
     */
    public int    type;

    public String getButtonId() {
        return buttonId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSceneName() {
        return sceneName;
    }

    public int getType() {
        return type;
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
