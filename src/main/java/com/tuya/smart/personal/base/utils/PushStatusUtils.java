/*
 * Keeps the push setting in preferences: a status int that reads 1 when never set, and a flag
 * showing a status was stored. updateLocalPushStatus writes both, so the flag turns true after the
 * first update.
 */
package com.tuya.smart.personal.base.utils;

import com.tuya.smart.android.base.utils.PreferencesUtil;

public class PushStatusUtils {

    private static final String SETTING_PUSH_STATUS = "setting_push_status";
    public final static String SETTING_PUSH_STATUS_REQUESTED = "push_status_requesed";

    public static int getLocalPushStatus() {
        return PreferencesUtil.getInt(SETTING_PUSH_STATUS, 1);
    }

    public static boolean isPushStatusRequested() {
        return PreferencesUtil.getBoolean(SETTING_PUSH_STATUS_REQUESTED, false);
    }

    public static void updateLocalPushStatus(int status) {
        //同步到本地缓存
        PreferencesUtil.set(SETTING_PUSH_STATUS, status);
        PreferencesUtil.set(SETTING_PUSH_STATUS_REQUESTED, true);
    }

}
