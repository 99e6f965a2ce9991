/*
 * Holds one panel entry as four Strings: a button id, a message, and an old and a new panel id
 * kept together in one object.
 */
package com.tuya.smart.backup.bean;

public class RecoveryStateScenePanelItemBean {

    /**
     * buttonId is a String here, while RestoreSceneItemBean stores buttonId as an int, so moving a
     * value between them needs a conversion.
     */
    public String buttonId;
    public String msg;
    public String oldPanelId;
    public String panelId;

    public String getButtonId() {
        return buttonId;
    }

    public String getMsg() {
        return msg;
    }

    public String getOldPanelId() {
        return oldPanelId;
    }

    public String getPanelId() {
        return panelId;
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOldPanelId(String oldPanelId) {
        this.oldPanelId = oldPanelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }
}
