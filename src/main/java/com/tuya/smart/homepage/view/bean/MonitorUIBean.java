/*
 * Holds a level, a timestamp and an id with plain getters and setters; nothing here checks their
 * ranges or units.
 */
package com.tuya.smart.homepage.view.bean;

/**
 * The latest alarm of a sensor card.
 */
public class MonitorUIBean {
    private int level;
    private long timeStamp;
    private String wornId;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getWornId() {
        return wornId;
    }

    public void setWornId(String wornId) {
        this.wornId = wornId;
    }
}
