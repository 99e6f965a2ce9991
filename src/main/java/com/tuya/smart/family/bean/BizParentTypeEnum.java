package com.tuya.smart.family.bean;

/**
 * What a room entry is: a group or a single device.
 */
public enum BizParentTypeEnum {
    GROUP(5),
    DEVICE(6);

    private final int type;

    BizParentTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
