package com.tuya.smart.activator.ui.kit.constant;

/** How a Wi-Fi choice page hands its choice on (the config type of its step event). */
public enum TuyaConfigTypeEnum {
    EZ(1);

    private final int type;

    TuyaConfigTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
