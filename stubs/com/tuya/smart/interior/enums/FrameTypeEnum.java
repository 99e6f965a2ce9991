// Stand-in for the cloud SDK's com.tuya.smart.interior.enums.FrameTypeEnum (not in the first commit): LAN frame
// types; the Matter library sends extended stream frames to gateways.
package com.tuya.smart.interior.enums;

public enum FrameTypeEnum {
    FRM_LAN_EXT_STREAM(0x40);

    private final int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
