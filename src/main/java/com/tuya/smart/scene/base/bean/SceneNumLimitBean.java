/*
 * Holds two independent counts as a mutable bean. Both are 0 until set, and nothing here checks
 * them against each other or for negative values.
 */
package com.tuya.smart.scene.base.bean;

/**
 * How many tap-to-run scenes and automations a home may hold.
 */
public class SceneNumLimitBean {
    public int sceneLimit;
    public int automationLimit;

    public int getSceneLimit() {
        return sceneLimit;
    }

    public void setSceneLimit(int sceneLimit) {
        this.sceneLimit = sceneLimit;
    }

    public int getAutomationLimit() {
        return automationLimit;
    }

    public void setAutomationLimit(int automationLimit) {
        this.automationLimit = automationLimit;
    }
}
