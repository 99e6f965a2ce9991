package com.tuya.smart.optimus.security.base.api.bean.alarm;

/**
 * The kinds of SOS a user can raise; the number is what the cloud is sent.
 */
public enum SosAlarmType {
    SOS_PANIC(1),
    SOS_EMERGENCY(2),
    SOS_FIRE(3);

    private final int type;

    SosAlarmType(int type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }
}
