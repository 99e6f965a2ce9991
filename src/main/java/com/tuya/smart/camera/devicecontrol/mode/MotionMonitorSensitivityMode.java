package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Motion detection sensitivity. Each value carries the data-point value the camera uses for it.
 */
public enum MotionMonitorSensitivityMode {
    LOW("0"),
    MIDDLE("1"),
    HIGH("2");

    private final String dpValue;

    MotionMonitorSensitivityMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
