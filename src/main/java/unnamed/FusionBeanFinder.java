/*
 * Linear searches over a home's device and group lists that return the first match or null.
 * Devices match on devId through TextUtils.equals, groups on their numeric id.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;

import java.util.List;

/**
 * Finds a device (by device id) or a group (by id) in a home's lists; null when absent.
 */
public final class FusionBeanFinder {

    private FusionBeanFinder() {
    }

    public static FusionDeviceBean findDevice(List<FusionDeviceBean> devices, String devId) {
        // A null list counts as empty and gives null instead of throwing.
        if (devices == null) {
            return null;
        }
        for (FusionDeviceBean device : devices) {
            // Null entries are skipped; TextUtils.equals holds two nulls equal, so a null devId
            // finds a device whose id is null.
            if (device != null && TextUtils.equals(device.getDevId(), devId)) {
                return device;
            }
        }
        return null;
    }

    public static FusionGroupBean findGroup(List<FusionGroupBean> groups, long id) {
        if (groups == null) {
            return null;
        }
        for (FusionGroupBean group : groups) {
            // Exact long comparison; with duplicate ids the earliest group in list order is
            // returned.
            if (group != null && group.getId() == id) {
                return group;
            }
        }
        return null;
    }
}
