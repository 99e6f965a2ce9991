package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Zoom of the camera's lens: closer or wider. Each value carries the data-point value the camera
 * uses for it.
 */
public enum CameraFocus {
    NEAR("1"),
    FAR("0");

    private final String dpValue;

    CameraFocus(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
