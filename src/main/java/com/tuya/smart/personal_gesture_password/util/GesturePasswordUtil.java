/*
 * Keeps gesture-password state in preferences and starts GesturePasswordActivity in reset, set or
 * check mode. Stored flags say whether a gesture is set and whether it must be entered.
 * checkFailed updates a failure counter and lock flag, and allowCheck clears them, though
 * isLockByTryMore ignores them. The in-memory isHasInputPassword flag, false when the class loads,
 * decides together with the preference whether the gesture screen is required. getPassword turns a
 * sequence of point digits into the hashed form.
 */
package com.tuya.smart.personal_gesture_password.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.personal_gesture_password.GestureConstants;
import com.tuya.smart.personal_gesture_password.activity.GesturePasswordActivity;

import unnamed.ActivityLauncher;

public final class GesturePasswordUtil {
    public static final String TAG = "GesturePasswordUtil";

    /**
     * 允许尝试的次数
     */
    public static final int TRY_MAX_TIME = 4;

    /**
     * 检查锁定时间=1小时
     */
    public static final long CHECK_TIME_DELAY = 1000 * 60 * 60;

    /**
     * Static, so it lasts only for the life of the process; while it is false, isPasswordOutOfTime
     * reports true.
     */
    public static boolean isHasInputPassword = false;

    public static final int REQUEST_RESET_GESTURE_PWD = 120;

    public static String[] secretKey = new String[]{"SECRET_PART_1", "SECRET_PART_2", "SECRET_PART_3", "SECRET_PART_4", "SECRET_PART_5", "SECRET_PART_6", "SECRET_PART_7", "SECRET_PART_8", "SECRET_PART_9"};

    /**
     * 是否超过时间
     */
    public static boolean isPasswordOutOfTime() {
        return !(isHasInputPassword);
    }

    /**
     * 允许查看
     * 恢复初始状态
     */
    public static void allowCheck() {
        PreferencesUtil.set("gesture_password_try_more", System.currentTimeMillis());
        PreferencesUtil.set("gesture_password_try_more_lock", false);
        PreferencesUtil.set("gesture_password_try_more_lock_time", 0);
    }

    /**
     * 检查错误 错误次数加1
     */
    public static void checkFailed() {
        // Counts from 0: after a reset, calls one to four store 1 to 4, and the fifth, finding 4,
        // sets the lock flag and leaves the count at 4.
        int time = PreferencesUtil.getInt("gesture_password_try_more_lock_time", 0);
        if (time >= 4) {
            PreferencesUtil.set("gesture_password_try_more_lock", true);
        } else {
            PreferencesUtil.set("gesture_password_try_more_lock_time", time + 1);
        }
    }

    /**
     * 检查成功
     */
    public static void checkedSuccess() {
        allowCheck();
    }

    public static long checkTimeInterval() {
        long last = PreferencesUtil.getLong("gesture_password_try_more");
        // A stored 0 means no timestamp was recorded, so 0 is returned rather than the full
        // current time.
        if (last == 0) {
            return 0;
        }
        return System.currentTimeMillis() - last;
    }

    /**
     * 多次失败不锁定，始终返回false
     */
    public static boolean isLockByTryMore() {
        return false;
    }


    /**
     * 是否锁定手势密码
     */
    public static boolean isLockByGesturePassword() {
        // True only while the user has enabled the gesture and it has not yet been entered in this
        // process.
        return isNeedInputGesturePassword() && isPasswordOutOfTime();
    }

    /**
     * 是否需要输入手势密码
     */
    public static boolean isNeedInputGesturePassword() {
        return PreferencesUtil.getBoolean("setting_gesture_password");
    }


    public static boolean isSetGesturePassword() {
        return PreferencesUtil.getBoolean("setting_set_gesture_password", false);
    }

    /**
     * 清除本地缓存
     */
    public static void clearLocalPassword() {
        // Clears both flags and the stored gesture, so isNeedInputGesturePassword and
        // isSetGesturePassword then return false.
        PreferencesUtil.set("setting_gesture_password", false);
        PreferencesUtil.set("setting_set_gesture_password", false);
        PreferencesUtil.set("gesture_password", "");
    }

    /**
     * 保存本地手势密码
     */
    public static void setLocalPassword(String password) {
        PreferencesUtil.set("gesture_password", password);
        // Marks a gesture as set but leaves "setting_gesture_password" unchanged, so storing a
        // gesture alone does not make it required.
        PreferencesUtil.set("setting_set_gesture_password", true);
    }

    /**
     * 忘记或者重置
     */
    public static void resetGesturePassword(Activity context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GesturePasswordActivity.class);
        intent.putExtra(GestureConstants.MODE_TYPE, GestureConstants.MODE_RESET_PASSWORD);
        ActivityLauncher.startForResult(context, intent, REQUEST_RESET_GESTURE_PWD, 0, false);
    }

    /**
     * 创建手势
     */
    public static void createGesturePassword(Activity context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GesturePasswordActivity.class);
        intent.putExtra(GestureConstants.MODE_TYPE, GestureConstants.MODE_SET_PASSWORD);
        ActivityLauncher.start(context, intent, 0, true);
    }

    /**
     * 校验手勢
     */
    public static void checkSetGesturePasswordCheck(Context context, int requestCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GesturePasswordActivity.class);
        intent.putExtra(GestureConstants.MODE_TYPE, GestureConstants.MODE_CHECK_PASSWORD);
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        ActivityLauncher.startForResult((Activity) context, intent, requestCode, 2, false);
    }

    public static String getPassword(String src) {
        int length = src.length();
        StringBuilder builder = new StringBuilder();
        // Each character maps to secretKey[c - 49], since '1' is code 49: "132" joins
        // secretKey[0], secretKey[2] and secretKey[1] with "++" between them, and that text is
        // MD5-hashed and Base64-encoded. Empty input returns "" unhashed. Any character outside
        // '1' to '9' indexes outside the array and throws.
        if (length > 0) {
            builder.append(secretKey[src.charAt(0) - 49]);
        } else {
            return "";
        }
        for (int i = 1; i < length; i++) {
            builder.append("++");
            builder.append(secretKey[src.charAt(i) - 49]);
        }
        return MD5Util.md5AsBase64(builder.toString());
    }
}
