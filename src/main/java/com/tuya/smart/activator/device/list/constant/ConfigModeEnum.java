package com.tuya.smart.activator.device.list.constant;

/**
 * The device-type page's link modes: each value's type is the link-mode code that a category's
 * linkModes carry (the same codes as the guide's ConfigModeEnum).
 */
public enum ConfigModeEnum {
    EZ(1),
    AP(2),
    ZIGSUB(3),
    QC(4),
    NB(5),
    GPRS(6),
    BT(7),
    WN(8),
    SUB433(9),
    QRCODE(10),
    QC_NO_WIFI(11);

    private final int type;

    ConfigModeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
