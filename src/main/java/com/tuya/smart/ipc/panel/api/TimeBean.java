package com.tuya.smart.ipc.panel.api;

/**
 * A time range (s) of a camera's cloud recordings, as the cloud service tells it.
 */
public class TimeBean {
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
