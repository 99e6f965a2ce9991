package com.tuya.smart.scenewidget.bean;

/**
 * What a tap on a widget cell asks for: the scene to run.
 */
public class ShortcutCommandBean {
    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
