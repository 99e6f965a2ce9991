package com.tuya.smart.ipc.localphotovideo.bean;

/**
 * A photo or video the camera pages saved on the phone; selected ones are deleted together.
 */
public class MediaBean implements IMediaBean {
    private final String path;
    private final long time;
    private boolean isSelect;

    public MediaBean(String path, long time) {
        this.path = path;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
