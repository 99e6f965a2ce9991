package com.tuya.smart.camera.devicecontrol.mode;

/**
 * The pan-tilt head: the directions it turns and the states it reports (calibrating, at its
 * limit). Each value carries the data-point value the camera uses for it.
 */
public enum PTZDirection {
    UP("0"),
    RIGHT("2"),
    DOWN("4"),
    LEFT("6"),
    CALIBRATING("calibrating"),
    ROTATE("rotate_limit");

    private final String dpValue;

    PTZDirection(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
