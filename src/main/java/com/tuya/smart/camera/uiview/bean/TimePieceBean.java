package com.tuya.smart.camera.uiview.bean;

/**
 * A piece of a camera's recording time line: its start and end (s) and the prefix the cloud keeps it under.
 */
public class TimePieceBean {
    private int startTime;
    private int endTime;
    private int prefix;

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

    public int getPrefix() {
        return prefix;
    }

    public void setPrefix(int prefix) {
        this.prefix = prefix;
    }
}
