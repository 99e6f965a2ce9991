package com.tuya.smart.camera.devicecontrol.mode;

/**
 * The storage a base station records to, as its data point carries it.
 */
public enum StationStorageMode {
    SD_CARD("1"), HARD_DISK("2");

    private final String dpValue;

    StationStorageMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
