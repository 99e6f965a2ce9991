// Stand-in for the cloud SDK's com.tuya.smart.android.base.utils.ProcessUtils (not in the first commit).
package com.tuya.smart.android.base.utils;

import android.app.Application;

public class ProcessUtils {
    public static String getProcessName(Application app) {
        String name = Application.getProcessName();
        return name == null ? app.getPackageName() : name;
    }
}
