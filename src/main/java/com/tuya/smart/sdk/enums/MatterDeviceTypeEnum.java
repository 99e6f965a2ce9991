/*
 * Pairs each Matter device transport type with an int code and looks constants up by that code.
 */
package com.tuya.smart.sdk.enums;

public enum MatterDeviceTypeEnum {

    UN_KNOW(0),
    WIFI(1),
    THREAD(2),
    ON_NETWORK(3),
    SOFT_AP(4),
    ;

    public int type;

    MatterDeviceTypeEnum(int type){
        this.type = type;

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Checks the current codes in declaration order. 2 gives THREAD, and any code without a match
     * gives null.
     */
    public static MatterDeviceTypeEnum to(int type){
        for (MatterDeviceTypeEnum value : MatterDeviceTypeEnum.values()) {
            if(value.getType() == type){
                return value;
            }

        }
        return null;
    }
}
