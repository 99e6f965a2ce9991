package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A count-down page (seconds left).
 */
public class ContentTypeCountDownBean extends AbsContentTypeViewBean {
    private int seconds;

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    /** Resets the seconds left. */
    public void setTime(int time) {
        this.seconds = time;
    }
}
