package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Picture flip of a camera. Each value carries the data-point value the camera uses for it.
 */
public enum CameraFlipMode {
    CLOSE("0"),
    HORIZONTAL("1"),
    VERTICAL("2"),
    ROTATE180("3");

    private final String dpValue;

    CameraFlipMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
