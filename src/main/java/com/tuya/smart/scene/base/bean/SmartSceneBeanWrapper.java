/*
 * A list item holds either a scene or an empty-state tip and picture; which one is set depends on
 * the constructor used.
 */
package com.tuya.smart.scene.base.bean;

/**
 * One item of a scene list: a scene with its position and item type, or an empty-state item (tip text and picture).
 */
public class SmartSceneBeanWrapper {
    public SmartSceneBean smartSceneBean;
    public int position;
    public int itemType;
    public boolean enable;
    public String emptyTip;
    public int emptyResId;

    public SmartSceneBeanWrapper() {
    }

    public SmartSceneBeanWrapper(SmartSceneBean smartSceneBean, int position, int itemType) {
        this.smartSceneBean = smartSceneBean;
        this.position = position;
        this.itemType = itemType;
        // enable is read from the scene once, here. Later changes to the scene's enabled state do
        // not reach it unless setEnable is called, and a null scene gives false.
        this.enable = smartSceneBean != null && smartSceneBean.isEnabled();
    }

    /**
     * This form leaves smartSceneBean null and position 0, so code handling an empty-state item
     * must not dereference the scene.
     */
    public SmartSceneBeanWrapper(String emptyTip, int emptyResId, int itemType) {
        this.emptyTip = emptyTip;
        this.emptyResId = emptyResId;
        this.itemType = itemType;
    }

    public SmartSceneBean getSmartSceneBean() {
        return smartSceneBean;
    }

    public int getPosition() {
        return position;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getEmptyTip() {
        return emptyTip;
    }

    public int getEmptyResId() {
        return emptyResId;
    }
}
