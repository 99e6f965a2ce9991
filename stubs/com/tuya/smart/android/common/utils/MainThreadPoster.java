// Stand-in for the cloud SDK's com.tuya.smart.android.common.utils.MainThreadPoster (not in the first commit):
// runs a task on the main looper.
package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;

public enum MainThreadPoster {
    INSTANCE;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
