/*
 * Installs one shared StatActivityLifecycleCallbacks on the Application, and a static flag makes
 * repeated register calls add it only once. Unregister detaches and drops the callbacks, so the
 * next register builds a fresh one.
 */
package com.tuya.smart.apm.sdk.lifecycle;

import android.app.Application;

public class StatActivityLifecycle {

    public static StatActivityLifecycleCallbacks callbacks;
    public static boolean isRegister;

    public static void register(Application application) {
        if (isRegister) return;
        if (callbacks == null) callbacks = new StatActivityLifecycleCallbacks();
        application.registerActivityLifecycleCallbacks(callbacks);
        isRegister = true;
    }

    public static void unregister(Application application) {
        if (callbacks != null && application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            callbacks = null;
        }
        isRegister = false;
    }
}
