package com.ralranor.activator.sdk.ys.bean;

/**
 * The recording picked in the playback list: its list position, its span (ms) and, when playback was
 * left part way, where it stopped.
 */
public class ClickedListItem {
    private final int position;
    private final int type;
    private final long beginTime;
    private final long endTime;
    private java.util.Calendar uiPlayTimeOnStop;

    public ClickedListItem(int position, int type, long beginTime, long endTime) {
        this.position = position;
        this.type = type;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public int getPosition() {
        return position;
    }

    /** 0: a recording on the camera's SD card. */
    public int getType() {
        return type;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public java.util.Calendar getUiPlayTimeOnStop() {
        return uiPlayTimeOnStop;
    }

    public void setUiPlayTimeOnStop(java.util.Calendar time) {
        uiPlayTimeOnStop = time;
    }
}
