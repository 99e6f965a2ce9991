/*
 * Keeps the preferences of one camera or product in an app-private SharedPreferences file named
 * "camera_" plus the given name. Reads return the caller's default when the key is missing, and
 * writes go through apply().
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of one camera or product, kept in a file named after its id.
 */
public class SharedPreferencesUtil {

    private final SharedPreferences mPreferences;

    public SharedPreferencesUtil(Context context, String name) {
        // For example, the name "abc" opens the file "camera_abc"; two instances made with the
        // same name share that one file.
        mPreferences = context.getSharedPreferences("camera_" + name, Context.MODE_PRIVATE);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putStringValue(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk later, so a get right
        // after a put already sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public void putBooleanValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putIntValue(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
