/*
 * Holds the back-home scene status returned by the server as two integer flags, enable and
 * existScene, which the presenter compares against 1.
 */
package com.tuya.smart.list.ui.bean;

public class SceneBackHomeBean {

    public int enable;
    public int existScene;

    public int getEnable() {
        return enable;
    }

    public int getExistScene() {
        return existScene;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setExistScene(int existScene) {
        this.existScene = existScene;
    }
}
