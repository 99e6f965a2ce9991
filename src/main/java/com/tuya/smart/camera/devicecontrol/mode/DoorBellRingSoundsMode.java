package com.tuya.smart.camera.devicecontrol.mode;

/**
 * The ring tones a doorbell plays. Each value carries the data-point value the doorbell uses for it.
 */
public enum DoorBellRingSoundsMode {
    SOUND_1("1"),
    SOUND_2("2"),
    SOUND_3("3");

    private final String dpValue;

    DoorBellRingSoundsMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
