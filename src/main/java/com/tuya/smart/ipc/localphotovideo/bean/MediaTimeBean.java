package com.tuya.smart.ipc.localphotovideo.bean;

/**
 * The header of one day ("yyyy-MM-dd") in the local album's list.
 */
public class MediaTimeBean implements IMediaBean {
    private final String time;

    public MediaTimeBean(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
