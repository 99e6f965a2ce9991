// Stand-in for the cloud SDK enum com.tuya.smart.android.device.enums.DataTypeEnum (not in the first
// commit): the kinds of data point a schema names.
package com.tuya.smart.android.device.enums;

public enum DataTypeEnum {
    OBJ("obj"), RAW("raw");

    private final String type;

    DataTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
