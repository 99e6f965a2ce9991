package com.tuya.sdk.matterlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Runtime permission checks of the BLE discovery.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** Whether the app lacks a permission (BLUETOOTH_SCAN / _CONNECT exist from Android 12 on only). */
    public static boolean lacksPermission(Context context, String permission) {
        if (context == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && permission.startsWith("android.permission.BLUETOOTH_")) {
            return false;
        }
        return context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }
}
