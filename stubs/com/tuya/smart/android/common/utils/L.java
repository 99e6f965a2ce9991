// Stand-in for the cloud SDK's log helper com.tuya.smart.android.common.utils.L (not in the first commit):
// writes to android.util.Log while the log switch is on.
package com.tuya.smart.android.common.utils;

import android.util.Log;

public class L {
    private static boolean logSwitcher;

    public static void setLogSwitcher(boolean on) {
        logSwitcher = on;
    }

    public static boolean getLogStatus() {
        return logSwitcher;
    }

    public static void d(String tag, String msg) {
        if (logSwitcher) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (logSwitcher) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (logSwitcher) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void mqtt(String tag, String msg) {
        d(tag, msg);
    }

    public static void logServer(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logInLocal(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
