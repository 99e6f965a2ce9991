// Stand-in for the partner (FIKS/albelio) SDK's com.albelio.sdk.util.PrefsUtils (not in the first
// commit): the SDK's shared preferences (user, tokens, family) and a random text maker.
package com.albelio.sdk.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public final class PrefsUtils {
    private static PrefsUtils instance;
    private final SharedPreferences prefs;

    private PrefsUtils(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static synchronized void init(Application app) {
        instance = new PrefsUtils(app.getSharedPreferences("fiks_sdk", Context.MODE_PRIVATE));
    }

    public static synchronized PrefsUtils getDefault() {
        if (instance == null) {
            init(com.tuya.smart.android.base.TuyaSmartSdk.getApplication());
        }
        return instance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static String randomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
