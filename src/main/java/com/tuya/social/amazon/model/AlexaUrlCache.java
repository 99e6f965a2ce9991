package com.tuya.social.amazon.model;

import unnamed.KeyValueCache;

/** The Alexa linking web address of the last entry the user opened (the web flow falls back to it). */
public class AlexaUrlCache {
    private static final String KEY = "alexa_bind_url";

    public static void saveAlexaUrl(String url) {
        KeyValueCache.putString(KEY, url);
    }

    public static String getAlexaUrl() {
        return KeyValueCache.getString(KEY);
    }
}
