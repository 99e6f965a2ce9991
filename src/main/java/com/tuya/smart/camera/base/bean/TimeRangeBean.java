package com.tuya.smart.camera.base.bean;

/**
 * A time range (s) of a camera's motion events in its cloud recordings (the cloud's event time range list).
 */
public class TimeRangeBean {
    private int startTime;
    private int endTime;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
