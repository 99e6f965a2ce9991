package com.tuya.smart.camera.devicecontrol.mode;

/**
 * A battery camera's work mode: saving power (it wakes on events) or recording continuously. Each
 * value carries the data-point value the camera uses for it.
 */
public enum CameraWorkMode {
    LOW_POWER("0"),
    CONTINUOUS("1");

    private final String dpValue;

    CameraWorkMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
