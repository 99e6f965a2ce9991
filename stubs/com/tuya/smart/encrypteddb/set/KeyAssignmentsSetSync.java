// Stand-in for the SDK's encrypted key-value store com.tuya.smart.encrypteddb.set.KeyAssignmentsSetSync
// (not in the first commit): the global (not per-user) values, kept in the app's SharedPreferences.
package com.tuya.smart.encrypteddb.set;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.base.TuyaSmartSdk;

public class KeyAssignmentsSetSync {
    private static SharedPreferences global() {
        return TuyaSmartSdk.getApplication().getSharedPreferences("encrypteddb_global", Context.MODE_PRIVATE);
    }

    public static String getStringGlobal(String key, String def) {
        return global().getString(key, def);
    }

    public static Boolean getBooleanGlobal(String key, Boolean def) {
        return global().contains(key) ? global().getBoolean(key, false) : def;
    }

    /** Keeps a String, Boolean, Integer or Long value. */
    public static void putGlobal(String key, Object value) {
        SharedPreferences.Editor editor = global().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }
}
