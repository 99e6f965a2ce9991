/*
 * Reads the app's own package info with its requested permissions and looks for an exact,
 * case-sensitive match of the given name, e.g. "android.permission.CAMERA"; a package that cannot
 * be found gives false.
 */
package com.tuya.smart.bluemesh.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Whether the app declares a permission in its manifest.
 */
public class PermissionUtil {

    public static boolean checkIsRegistPer(Context context, String permission) {
        try {
            // Without the GET_PERMISSIONS flag requestedPermissions is not filled in.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // The array is null when the manifest requests no permissions, which also gives false.
            if (info.requestedPermissions != null) {
                for (String requested : info.requestedPermissions) {
                    if (requested.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }
}
