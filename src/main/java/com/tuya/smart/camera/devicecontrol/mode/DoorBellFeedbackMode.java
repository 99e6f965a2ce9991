package com.tuya.smart.camera.devicecontrol.mode;

/**
 * What the user does with a doorbell call: answer it or refuse it. Each value carries the
 * data-point value the doorbell takes for it.
 */
public enum DoorBellFeedbackMode {
    ANSWER("1"),
    REFUSE("2");

    private final String dpValue;

    DoorBellFeedbackMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
