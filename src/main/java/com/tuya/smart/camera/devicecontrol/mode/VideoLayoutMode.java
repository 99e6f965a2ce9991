package com.tuya.smart.camera.devicecontrol.mode;

/**
 * How the camera lays out its picture: the whole view, full screen or zoomed. Each value carries the
 * data-point value the camera uses for it.
 */
public enum VideoLayoutMode {
    ALL("0"),
    FULL("1"),
    ZOOM("2");

    private final String dpValue;

    VideoLayoutMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
