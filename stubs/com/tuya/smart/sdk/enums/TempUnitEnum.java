// Stand-in for the cloud SDK enum com.tuya.smart.sdk.enums.TempUnitEnum (not in the first commit): the
// user's temperature unit (the cloud keeps 1 for Celsius, 2 for Fahrenheit).
package com.tuya.smart.sdk.enums;

public enum TempUnitEnum {
    Celsius(1), Fahrenheit(2);

    private final int type;

    TempUnitEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
