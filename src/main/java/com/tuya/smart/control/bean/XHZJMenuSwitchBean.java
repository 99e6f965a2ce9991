/*
 * Backs one row of XHZJDevSwitchMenuListAdapter: title is the row text, selected and sceneUsed
 * lock the row, and localSelected is the tick the user toggles. It is Serializable, so lists of it
 * can be sent as serialized objects.
 */
package com.tuya.smart.control.bean;

import java.io.Serializable;

public class XHZJMenuSwitchBean implements Serializable {

    public String dpName;
    public boolean selected;
    public boolean sceneUsed;
    public String title;
    public String dpCode;

    /**
     * Starts false. The adapter flips only this flag on clicks and leaves selected and sceneUsed
     * untouched.
     */
    public boolean localSelected = false;

    public String getDpCode() {
        return dpCode;
    }

    public String getDpName() {
        return dpName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLocalSelected() {
        return localSelected;
    }

    public boolean isSceneUsed() {
        return sceneUsed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public void setLocalSelected(boolean localSelected) {
        this.localSelected = localSelected;
    }

    public void setSceneUsed(boolean sceneUsed) {
        this.sceneUsed = sceneUsed;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
