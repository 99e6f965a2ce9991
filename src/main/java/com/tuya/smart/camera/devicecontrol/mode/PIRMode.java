package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Passive infrared sensor level. Each value carries the data-point value the camera uses for it.
 */
public enum PIRMode {
    CLOSE("0"),
    LOW("1"),
    MID("2"),
    HIGH("3"),
    OPEN("1");

    private final String dpValue;

    PIRMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
