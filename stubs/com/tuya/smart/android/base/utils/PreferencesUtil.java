// Stand-in for the cloud SDK's com.tuya.smart.android.base.utils.PreferencesUtil (not in the first commit):
// app preferences in SharedPreferences.
package com.tuya.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.base.TuyaSmartSdk;

public class PreferencesUtil {
    static SharedPreferences prefs(String name) {
        return TuyaSmartSdk.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        prefs("tuya_preferences").edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs("tuya_preferences").edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return prefs("tuya_preferences").getString(key, null);
    }

    public static boolean getBoolean(String key) {
        return prefs("tuya_preferences").getBoolean(key, false);
    }

    public static void remove(String key) {
        prefs("tuya_preferences").edit().remove(key).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs("tuya_preferences").getBoolean(key, def);
    }

    public static void set(String key, int value) {
        prefs("tuya_preferences").edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs("tuya_preferences").getInt(key, def);
    }

    public static String getString(String key, String def) {
        String value = getString(key);
        return value == null ? def : value;
    }

    public static void set(String key, long value) {
        prefs("tuya_preferences").edit().putLong(key, value).apply();
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long def) {
        return prefs("tuya_preferences").getLong(key, def);
    }

    /** A value of the global (not per-user) preferences, or null. */
    public static String getGlobalPrefrencesKey(String key) {
        return prefs("tuya_global_preferences").getString(key, null);
    }
}
