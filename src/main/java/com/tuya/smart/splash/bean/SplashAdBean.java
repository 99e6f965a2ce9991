package com.tuya.smart.splash.bean;

/**
 * 开屏广告: one cached splash ad with its show window (ms) and its targeting (user uid, content
 * type 1 = normal, 2 = marketing).
 */
public class SplashAdBean {

    public String uid;

    public int contentType;

    public long startTime;

    public long endTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
