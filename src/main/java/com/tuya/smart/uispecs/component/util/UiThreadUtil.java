/*
 * Runs work on the main thread: directly when the caller is already on it, otherwise posted to a
 * main-looper handler.
 */
package com.tuya.smart.uispecs.component.util;

import android.os.Looper;

/**
 * Whether the caller runs on the main thread.
 */
public final class UiThreadUtil {
    private UiThreadUtil() {
    }

    public static boolean isMainThread() {
        // A thread without a looper gets null here and counts as off the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static final android.os.Handler MAIN = new android.os.Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
