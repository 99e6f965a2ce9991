// Stand-in for the mimemex SDK's log helper com.mimemex.iot.utils.VLog (not in the first commit):
// debug and error lines to android.util.Log.
package com.mimemex.iot.utils;

import android.util.Log;

public final class VLog {
    private VLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
