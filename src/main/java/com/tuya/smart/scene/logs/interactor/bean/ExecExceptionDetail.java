/*
 * Holds one failure detail of a scene action as plain fields with getters and setters;
 * SceneLogDetail carries a list of them, and the detail screen's adapter displays them.
 */
package com.tuya.smart.scene.logs.interactor.bean;

/** One failure detail of an action (the device or member it concerns, the message, status 1 ok). */
public class ExecExceptionDetail {
    private String id;
    private String name;
    private String msg;
    /**
     * Kept as a plain int, and nothing here checks it against the 1-for-ok rule.
     */
    private int status;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
