/*
 * Pairs a camera's device id with its HLS stream address, as plain public fields with getters and
 * setters.
 */
package com.tuya.smart.xhzj_home_ui.bean;

/**
 * The stream of a cloud care camera.
 */
public class CloudCareMonitorBean {
    public String devId;
    public String hlsUrl;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }
}
