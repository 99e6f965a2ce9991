package com.tuya.smart.homepage.utils;

import android.content.Context;

import unnamed.KeyValueCache;

import java.util.Locale;

/**
 * Tells whether the app language changed since the last check (and remembers the new one).
 */
public final class LangChangeDetector {
    private static final String KEY = "homepage_last_language";

    private LangChangeDetector() {
    }

    public static boolean isLanguageChanged(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale == null ? "" : locale.toString();
        String last = KeyValueCache.getString(KEY);
        KeyValueCache.putString(KEY, lang);
        return last != null && !last.isEmpty() && !last.equals(lang);
    }
}
