/*
 * Wraps one Gson instance, created when the class loads and shared by both conversions; a Gson
 * instance can be used from several threads.
 */
package com.oblatix.sdk.videotalk.util;

import com.google.gson.Gson;

/** JSON text to and from objects. */
public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
