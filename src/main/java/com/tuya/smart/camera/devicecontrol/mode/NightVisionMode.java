package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Night vision of a camera: automatic, infrared or colour. Each value carries the data-point value the camera uses for it.
 */
public enum NightVisionMode {
    AUTO("0"),
    IR("1"),
    COLOR("2");

    private final String dpValue;

    NightVisionMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
