/*
 * Holds one scene row: sceneID, newSceneID, sceneName and iconUrl strings; ints number, status and
 * type; and a lostDeivces list of RecoveryDeviceListBean entries. Every field is a plain public
 * value with direct accessors.
 */
package com.tuya.smart.backup.bean;

import java.util.ArrayList;

public class RecoverySceneListBean {
    public String iconUrl;
    /**
     * The field and its accessors use the spelling lostDeivces as written, and any code that
     * refers to these names depends on that exact spelling.
     */
    public ArrayList<RecoveryDeviceListBean> lostDeivces;
    public String newSceneID;
    /**
     * number, status and type are ints that read 0 until set, and number is not tied to the size
     * of lostDeivces.
     */
    public int number;
    public String sceneID;
    public String sceneName;
    public int status;
    public int type;

    public String getIconUrl() {
        return iconUrl;
    }

    public ArrayList<RecoveryDeviceListBean> getLostDeivces() {
        return lostDeivces;
    }

    public String getNewSceneID() {
        return newSceneID;
    }

    public int getNumber() {
        return number;
    }

    public String getSceneID() {
        return sceneID;
    }

    public String getSceneName() {
        return sceneName;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLostDeivces(ArrayList<RecoveryDeviceListBean> lostDeivces) {
        this.lostDeivces = lostDeivces;
    }

    public void setNewSceneID(String newSceneID) {
        this.newSceneID = newSceneID;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSceneID(String sceneID) {
        this.sceneID = sceneID;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
