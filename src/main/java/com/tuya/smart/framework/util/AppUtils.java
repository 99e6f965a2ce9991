/*
 * Static helpers with no state; each call asks MicroContext or the system anew.
 */
package com.tuya.smart.framework.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.tuya.smart.api.MicroContext;

/**
 * Class loader, application context and process name for the framework.
 */
public class AppUtils {

    public static ClassLoader getClassLoader() {
        // The loader that loaded the framework; ModuleConfigLoader creates event modules through
        // it.
        return AppUtils.class.getClassLoader();
    }

    public static Context getContext() {
        return MicroContext.getApplication();
    }

    public static String getProcessName(Context context) {
        // From Android 9 the platform reports the name directly, and the context is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Before Android 9, the running processes are scanned for this pid; null comes back when
        // the list is missing or has no match.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
