/*
 * Holds one message string, readable and writable both directly and through accessors.
 */
package com.tuya.smart.scene.base.event.model;

public class EventSceneSaveTipsModel {
    public String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
