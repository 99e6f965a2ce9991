// Stand-in for the partner (FIKS/albelio) SDK's com.albelio.sdk.util.Logger2 (not in the first commit):
// debug and error lines to the Android log.
package com.albelio.sdk.util;

import android.util.Log;

public final class Logger2 {
    private Logger2() {
    }

    public static void debug(String msg) {
        Log.d("FIKS", String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e("FIKS", String.valueOf(msg));
    }
}
