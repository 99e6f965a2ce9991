/*
 * Holds one cared-for person's record as public fields that also have matching getters and
 * setters. It implements Serializable and its fields are String, int and long, so a whole record
 * can be passed through an Intent extra or Bundle.
 */
package com.tuya.smart.xhzj_home_ui.bean;

import java.io.Serializable;

/**
 * A person under family care: face photo, enabled flag (1 on) and creation time.
 */
public class SmartPassCareBean implements Serializable {
    public String id;
    public String name;
    public String faceId;
    public String faceUrl;
    /**
     * An int rather than a boolean: setEnable stores any value it is given, so values other than 0
     * and 1 are kept unchanged.
     */
    public int enable;
    public long gmtCreate;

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

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
