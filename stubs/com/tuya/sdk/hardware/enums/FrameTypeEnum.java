// Stand-in for the cloud SDK's com.tuya.sdk.hardware.enums.FrameTypeEnum (not in the first commit): the LAN frame
// types the AP / broadcast configuration classes send (com/tuya/smart/config).
package com.tuya.sdk.hardware.enums;

public enum FrameTypeEnum {
    LAN_REQUEST_DEVICE_TYPE(0x25),
    LAN_REQUEST_SCHOOL_TIME_TYPE(0x26),
    LAN_REQUEST_SCHEMA_TYPE(0x27),
    APP_SEND_BROADCAST(0x28),
    AP_CONFIG_SEND_SECURITY_INFO(0x29),
    LAN_AP_ROUTER_TYPE(0x2A);

    private final int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
