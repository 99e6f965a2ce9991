/*
 * Decides whether a mesh device counts as online: SIG mesh devices use their own online flag, all
 * others use their cloud-online flag, and a null bean yields false.
 */
package com.tuya.smart.scene.base.utils;

import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;

public class MeshDeviceStatusUtil {

    public static boolean isMeshDevWifiOnline(FusionDeviceBean deviceBean) {
        boolean isOnline = false;
        if (deviceBean != null) {
            if (deviceBean.isSigMesh()) {
                isOnline = deviceBean.getIsOnline();
            } else {
                isOnline = deviceBean.isCloudOnline();
            }
        }
        return isOnline;
    }
}
