/*
 * Gives a firmware module's numeric upgrade status a name; getType returns the number each
 * constant wraps.
 */
package com.tuya.smart.panel.ota.enums;

/**
 * A firmware module's upgrade state (UpgradeInfoBean.getUpgradeStatus()).
 */
public enum OTACheckStatusEnum {
    NO_UPGRADE(0), HAS_UPGRADE(1), UPGRADING(2), WAIT_FOR_WAKING(5);

    private final int type;

    OTACheckStatusEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
