package com.tuya.smart.optimus.security.base.api.bean.armed;

/**
 * A home security mode as the gateway is told it.
 */
public enum ArmModeStatus {
    DISARMED("0"),
    ARM("1"),
    HOME("2");

    private final String value;

    ArmModeStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
