/*
 * Card ids are built by putting a prefix in front of the device id or group id, and are read back
 * by the same rule: the prefix tells a device from a group, and removing it gives the id back. The
 * client id is the same id with no prefix. The class also reports whether the phone supports
 * Bluetooth LE.
 */
package com.tuya.smart.homepage.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * Card ids of the device list: "dev_" + devId for a device, "group_" + group id for a group.
 */
public final class ConfigUtil {
    public static final String PREFIX_DEVICE = "dev_";
    public static final String PREFIX_GROUP = "group_";

    private ConfigUtil() {
    }

    public static String generateUIBeanID(DeviceBean deviceBean) {
        return PREFIX_DEVICE + deviceBean.getDevId();
    }

    public static String generateUIBeanID(GroupBean groupBean) {
        return PREFIX_GROUP + groupBean.getId();
    }

    public static String getClientId(DeviceBean deviceBean) {
        return deviceBean.getDevId();
    }

    public static String getClientId(GroupBean groupBean) {
        return String.valueOf(groupBean.getId());
    }

    public static boolean isDevice(String uiBeanId) {
        return uiBeanId != null && uiBeanId.startsWith(PREFIX_DEVICE);
    }

    public static boolean isGroup(String uiBeanId) {
        return uiBeanId != null && uiBeanId.startsWith(PREFIX_GROUP);
    }

    public static String parseDevIdFromUIBeanId(String uiBeanId) {
        // An id without the device prefix, including null, comes back unchanged. For example,
        // "dev_abc" gives "abc".
        return isDevice(uiBeanId) ? uiBeanId.substring(PREFIX_DEVICE.length()) : uiBeanId;
    }

    public static long parseGroupIdFromUIBeanId(String uiBeanId) {
        try {
            // An id without the prefix is parsed as it stands, so "group_42" and "42" both give
            // 42. Null or any text that is not a number gives -1.
            return Long.parseLong(isGroup(uiBeanId) ? uiBeanId.substring(PREFIX_GROUP.length()) : uiBeanId);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    public static boolean hasSupportBLE(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
