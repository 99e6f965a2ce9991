// Stand-in for the cloud SDK's per-user preferences com.tuya.smart.android.base.utils.UserPreferenceUtil
// (not in the first commit).
package com.tuya.smart.android.base.utils;

public class UserPreferenceUtil {
    public static void remove(String key) {
        PreferencesUtil.prefs("tuya_user_preferences").edit().remove(key).apply();
    }
}
