package com.tuya.smart.panel.base.utils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Helpers of the device panels: the network kind a panel is told, and the device a group's panel
 * is drawn for.
 */
public class PanelUtils {

    /** A Wi-Fi device's panel talks to it over the cloud. */
    public static final String NETWORK_TYPE_WIFI = "WIFI";

    public static String getNetworkType() {
        return NETWORK_TYPE_WIFI;
    }

    public static String getGroupNetworkType() {
        return NETWORK_TYPE_WIFI;
    }

    /**
     * A group's panel is the panel of its devices' product: the group's first device that the
     * phone knows, or null for an empty group.
     */
    public static DeviceBean getDeviceBeanInstance(GroupBean groupBean) {
        List<String> devIds = groupBean.getDevIds();
        if (devIds == null) {
            return null;
        }
        for (String devId : devIds) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                return deviceBean;
            }
        }
        return null;
    }

    /** What a web panel is told of a failed command: the SDK's error code ("UNKNOWN" without one). */
    public static String checkCommandErrorCode(String errorCode) {
        return android.text.TextUtils.isEmpty(errorCode) ? "UNKNOWN" : errorCode;
    }
}
