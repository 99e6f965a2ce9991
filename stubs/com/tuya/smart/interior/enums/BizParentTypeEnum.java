// Stand-in for the cloud SDK enum com.tuya.smart.interior.enums.BizParentTypeEnum (not in the first
// commit): the kinds of entity in a home relation (home location, room, device, group).
package com.tuya.smart.interior.enums;

public enum BizParentTypeEnum {
    LOCATION(1), ROOM(2), DEVICE(6), GROUP(5);

    private final int type;

    BizParentTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
