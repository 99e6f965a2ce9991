/*
 * Carries three strings, faceId, presignedUrl and url, as public fields with matching getters and
 * setters; each starts null until assigned.
 */
package com.tuya.smart.xhzj_home_ui.bean;

public class SmartCarePhotosUploadBean {

    public String faceId;
    public String presignedUrl;
    public String url;

    public String getFaceId() {
        return faceId;
    }

    public String getPresignedUrl() {
        return presignedUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setPresignedUrl(String presignedUrl) {
        this.presignedUrl = presignedUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
