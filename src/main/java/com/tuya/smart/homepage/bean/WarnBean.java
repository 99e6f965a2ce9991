package com.tuya.smart.homepage.bean;

/**
 * The latest unread warning of a device in the current home (cloud: tuya.m.device.latest.product.warn.info).
 */
public class WarnBean {
    private long id;
    private String devId;
    private long latestWarnTime;
    private int warnLevel;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getLatestWarnTime() {
        return latestWarnTime;
    }

    public void setLatestWarnTime(long latestWarnTime) {
        this.latestWarnTime = latestWarnTime;
    }

    public int getWarnLevel() {
        return warnLevel;
    }

    public void setWarnLevel(int warnLevel) {
        this.warnLevel = warnLevel;
    }

    @Override
    public String toString() {
        return "WarnBean{devId=" + devId + ", id=" + id + ", level=" + warnLevel + "}";
    }
}
