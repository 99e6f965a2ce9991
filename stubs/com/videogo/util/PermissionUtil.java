// Stand-in for the vendor camera SDK's (com.videogo, not served) permission check on the application
// it was initialised with.
package com.videogo.util;

import android.content.pm.PackageManager;

import com.tuya.smart.sdk.TuyaSdk;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean checkSelfPermission(String permission) {
        return TuyaSdk.getApplication().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
