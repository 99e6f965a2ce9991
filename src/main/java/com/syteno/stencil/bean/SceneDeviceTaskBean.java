/*
 * Plain display holder. Its fields are public, so they can be changed directly without going
 * through the setters. All fields are null until assigned.
 */
package com.syteno.stencil.bean;

/**
 * A device action as the task list shows it: device, title, value and status.
 */
public class SceneDeviceTaskBean {
    public String devId;
    public String title;
    public String subTitle;
    public String iconUrl;
    /**
     * Free text; nothing here limits which values it can take.
     */
    public String status;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
