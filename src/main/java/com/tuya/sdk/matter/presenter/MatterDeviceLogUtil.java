/*
 * Thin static wrappers over android.util.Log at info, warning and error levels, passing tag and
 * message straight through; the class cannot be instantiated.
 */
package com.tuya.sdk.matter.presenter;

import android.util.Log;

/**
 * The log of the multi-fabric (sharing) calls.
 */
public final class MatterDeviceLogUtil {
    private MatterDeviceLogUtil() {
    }

    public static void logI(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logW(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logE(String tag, String message) {
        Log.e(tag, message);
    }
}
