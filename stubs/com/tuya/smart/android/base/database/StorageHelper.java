// Stand-in for the cloud SDK's key-value storage com.tuya.smart.android.base.database.StorageHelper (not in
// the first commit): app-wide values in SharedPreferences.
package com.tuya.smart.android.base.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.base.TuyaSmartSdk;

public class StorageHelper {
    private static SharedPreferences prefs() {
        return TuyaSmartSdk.getApplication().getSharedPreferences("tuya_storage", Context.MODE_PRIVATE);
    }

    public static int getIntValue(String key, int def) {
        return TuyaSmartSdk.getApplication() == null ? def : prefs().getInt(key, def);
    }

    public static void setIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getStringValue(String key) {
        return prefs().getString(key, null);
    }

    public static void setStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBooleanValue(String key, boolean def) {
        return TuyaSmartSdk.getApplication() == null ? def : prefs().getBoolean(key, def);
    }

    public static void setBooleanValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public static String getStringValue(String key, String def) {
        return TuyaSmartSdk.getApplication() == null ? def : prefs().getString(key, def);
    }
}
