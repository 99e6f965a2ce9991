// Stand-in for the cloud SDK's configuration centre ("tangram", not in the first commit): its thread helper
// com.tuya.smart.android.tangram.utils.Util.
package com.tuya.smart.android.tangram.utils;

import android.os.Looper;

public final class Util {
    private Util() {
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
