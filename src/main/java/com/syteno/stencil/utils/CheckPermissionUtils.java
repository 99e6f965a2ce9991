package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks runtime permissions for a screen and asks for the missing ones.
 */
public class CheckPermissionUtils {
    public final Activity mActivity;

    public CheckPermissionUtils(Activity activity) {
        mActivity = activity;
    }

    /** True when permission is granted; otherwise asks for it under requestCode and returns false. */
    public boolean checkPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(mActivity, new String[]{permission}, requestCode);
        return false;
    }

    /** True when permission is granted; otherwise asks for it (the reason is the tip) and returns false. */
    public static boolean requestPermission(Activity activity, String permission, int requestCode, String tip) {
        return new CheckPermissionUtils(activity).checkPermission(permission, requestCode);
    }

    /** True when the permission is not granted. */
    public boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /** Same as requestPermission: true when granted, else asks for it and returns false. */
    public static boolean checkOrRequestPermission(Activity activity, String permission, int requestCode, String tip) {
        return requestPermission(activity, permission, requestCode, tip);
    }

    /** The permission is granted. */
    public boolean hasPermission(String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(mActivity, permission)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permission from a fragment; the answer comes to its onRequestPermissionsResult. */
    public void requestPermissionFromFragment(androidx.fragment.app.Fragment fragment, String permission, int requestCode) {
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }

    /** Every asked permission was granted. */
    public boolean isAllGranted(String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Same as requestPermission, for one permission. */
    public static boolean checkSinglePermission(Activity activity, String permission, int requestCode, String tip) {
        return requestPermission(activity, permission, requestCode, tip);
    }

    /** True when permission is granted; otherwise asks for it (tip says why) and returns false. */
    public static boolean checkPermissionWithTip(Activity activity, String permission, int requestCode, String tip) {
        return requestPermission(activity, permission, requestCode, tip);
    }
}
