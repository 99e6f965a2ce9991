package com.tuya.smart.scene.util;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The online state of a Bluetooth device as the scene runner sees it.
 */
public class DeviceStatusUtil {
    /** Online through the cloud only: not reachable over Bluetooth from this phone. */
    public static boolean isSingleBleCloudOnline(DeviceBean deviceBean) {
        return deviceBean != null && Boolean.TRUE.equals(deviceBean.getIsOnline()) && !Boolean.TRUE.equals(deviceBean.getIsLocalOnline());
    }
}
