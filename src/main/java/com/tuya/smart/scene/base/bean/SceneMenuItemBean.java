/*
 * MenuBean subclass adding one multiCtrlUsed flag, reachable as a public field or through its
 * getter and setter.
 */
package com.tuya.smart.scene.base.bean;

import com.syteno.stencil.bean.MenuBean;

public class SceneMenuItemBean extends MenuBean {

    public boolean multiCtrlUsed;

    public boolean isMultiCtrlUsed() {
        return multiCtrlUsed;
    }

    public void setMultiCtrlUsed(boolean multiCtrlUsed) {
        this.multiCtrlUsed = multiCtrlUsed;
    }
}
