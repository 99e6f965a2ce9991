package com.tuya.smart.camera.devicecontrol.mode;

/**
 * The chime a doorbell rings indoors: a mechanical one, a digital one, or none (NONE: not known yet).
 * Each value carries the data-point value the doorbell uses for it.
 */
public enum ChimeMode {
    MECHIANEL("0"),
    DIGITAL("1"),
    WITHOUT("2"),
    NONE("");

    private final String dpValue;

    ChimeMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
