/*
 * Forwards each message unchanged to android.util.Log, with the caller's tag, at the level its
 * method name gives (d, i, w, e).
 */
package com.tuya.sdk.matterlib;

import android.util.Log;

/**
 * The commissioning library's log, by level.
 */
public final class MatterLogUtils {
    private MatterLogUtils() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
