/*
 * Sends each level to the ILogger given to setLogger, and otherwise to android.util.Log. The check
 * runs on every call, so a logger set later takes over from its next call.
 */
package com.tuya.smart.api.logger;

import android.util.Log;

/**
 * Logs through the logger given to SmartInitializer, or android.util.Log before that.
 */
public class LogUtil {

    /**
     * Null until setLogger runs; passing null later brings back the android.util.Log fallback.
     */
    private static ILogger sLogger;

    public static void setLogger(ILogger logger) {
        sLogger = logger;
    }

    public static void v(String tag, String msg) {
        // String.valueOf hands a null message to android.util.Log as the text "null", while the
        // custom logger gets the message unchanged.
        if (sLogger != null) sLogger.v(tag, msg); else Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (sLogger != null) sLogger.d(tag, msg); else Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (sLogger != null) sLogger.i(tag, msg); else Log.i(tag, String.valueOf(msg));
    }

    /**
     * Same as i: an info-level entry.
     */
    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (sLogger != null) sLogger.w(tag, msg); else Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (sLogger != null) sLogger.w(tag, msg, throwable); else Log.w(tag, String.valueOf(msg), throwable);
    }

    public static void e(String tag, String msg) {
        if (sLogger != null) sLogger.e(tag, msg); else Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (sLogger != null) sLogger.e(tag, msg, throwable); else Log.e(tag, String.valueOf(msg), throwable);
    }
}
