package com.tuya.sdk.matterlib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import unnamed.ContextColorResolver;

public class BluetoothPermissionUtils {
    public static final String TAG = "PermissionsUtils";
    /**
     * These Bluetooth permissions exist from Android 12 (API 31). needsPermissionRequest only
     * checks them there.
     */
    public final static String PERMISSION_BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT";
    public final static String PERMISSION_BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN";
    public final static String PERMISSION_BLUETOOTH_ADVERTISE = "android.permission.BLUETOOTH_ADVERTISE";

    /**
     * Check multiple permissions at one time
     *
     * @param context Context
     * @param perms   requires the permission
     * @return Do you have permission
     */
    public static boolean hasAllPermissions(Context context, String... perms) {
        // A null or empty permission list counts as fully granted.
        if (perms == null || perms.length <= 0) {
            return true;
        }

        // Returns false at the first permission not granted.
        for (String perm : perms) {
            if (ContextColorResolver.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Determine whether permissions are required
     * @param context Context
     * @param perms   requires the permission
     * @return Do you also need to apply for permission
     */
    public static boolean needsPermissionRequest(Context context, String... perms) {
        // Below Android 12 (API 31) this returns false without checking any permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        return !hasAllPermissions(context, perms);
    }

}
