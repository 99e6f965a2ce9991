package com.tuya.com.personal_setting.utils;

/**
 * The app push switch as the settings keep it locally (same store as the personal module's copy).
 */
public class PushStatusUtils {

    public static int getLocalPushStatus() {
        return com.tuya.smart.personal.base.utils.PushStatusUtils.getLocalPushStatus();
    }

    public static void updateLocalPushStatus(int status) {
        com.tuya.smart.personal.base.utils.PushStatusUtils.updateLocalPushStatus(status);
    }
}
