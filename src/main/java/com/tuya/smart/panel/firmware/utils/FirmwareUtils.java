/*
 * Answers yes/no questions over a device's list of firmware modules. The helper any scans for a
 * module whose upgrade status equals an OTACheckStatusEnum type, and three public checks use it
 * for has-upgrade, upgrading and waiting-for-wake-up. The forced check also needs the upgrade type
 * to be the forced value. Every check returns false for a null or empty list.
 */
package com.tuya.smart.panel.firmware.utils;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.panel.ota.enums.OTACheckStatusEnum;

import java.util.List;

/**
 * Rules over a device's firmware modules.
 */
public final class FirmwareUtils {
    /**
     * Upgrade type value that marks a forced upgrade, compared against getUpgradeType.
     */
    public static final int UPGRADE_TYPE_FORCE = 2;

    private FirmwareUtils() {
    }

    /**
     * Returns on the first match, e.g. statuses of the HAS_UPGRADE and UPGRADING types answer true
     * for either status.
     */
    private static boolean any(List<UpgradeInfoBean> list, OTACheckStatusEnum status) {
        if (list == null) {
            return false;
        }
        for (UpgradeInfoBean bean : list) {
            if (bean.getUpgradeStatus() == status.getType()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasHardwareUpdateByList(List<UpgradeInfoBean> list) {
        return any(list, OTACheckStatusEnum.HAS_UPGRADE);
    }

    public static boolean isHardwareUpdatingByList(List<UpgradeInfoBean> list) {
        return any(list, OTACheckStatusEnum.UPGRADING);
    }

    public static boolean hasHardwareWaitForWaking(List<UpgradeInfoBean> list) {
        return any(list, OTACheckStatusEnum.WAIT_FOR_WAKING);
    }

    /** A new version the device must take (forced upgrade). */
    public static boolean isHardwareForceByList(List<UpgradeInfoBean> list) {
        if (list == null) {
            return false;
        }
        for (UpgradeInfoBean bean : list) {
            // Both conditions must hold for the same module; a forced module without an available
            // upgrade doesn't count.
            if (bean.getUpgradeStatus() == OTACheckStatusEnum.HAS_UPGRADE.getType() && bean.getUpgradeType() == UPGRADE_TYPE_FORCE) {
                return true;
            }
        }
        return false;
    }
}
