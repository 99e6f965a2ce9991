package com.tuya.smart.scan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.tuya.smart.utils.ToastUtil;

import unnamed.ContextColorResolver;
import unnamed.LegacyPermissionChecker;

/**
 * Static helpers for runtime permission checks and requests. The constructor keeps nothing from
 * the activity it is given.
 */
public class CheckPermissionUtils {

    public static final String TAG = "CheckPermissionUtils";

    public CheckPermissionUtils(Activity activity) {
    }

    /**
     * check the permission,
     *
     * @param permission The permission name
     * @param context    The current context
     * @return if return true, means has the permission, else means has not the permission
     */
    public static boolean checkSinglePermission(String permission, Context context) {
        // Below API 23, permissions are granted at install time, so every permission counts as
        // held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

        // Stays 0 if the package lookup fails, which sends the check to the legacy branch below.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int result;

        // Apps targeting 23 or higher are checked through ContextColorResolver. Apps targeting
        // lower, running on a newer device, go through LegacyPermissionChecker.
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            result = ContextColorResolver.checkPermission(context, permission);
        } else {
            result = LegacyPermissionChecker.checkPermission(context, permission);
        }

        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * request permission, if no permission, request permission, if has permission, return true.
     *
     * @return if return true, means has the permission, else return false and request permission
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode, String reason) {
        // Same pre-23 shortcut as above: returns true without prompting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;

        boolean selfPermissionGranted = selfPermissionGranted(activity, permission);
        if (!selfPermissionGranted) {
            // 表明用户已经拒绝过一次。
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            if (shouldShowRequestPermissionRationale) {
                // 条件：用户拒绝过这个权限了，应该提示用户，为什么需要这个权限。
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtil.showToast(activity, reason);
                }
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            } else {
                // 系统弹窗请求权限
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
            // Returns false both when the rationale toast was shown and when the system dialog was
            // launched. In the rationale case the permission is requested after the toast, and an
            // empty reason shows no toast. A dialog result arrives later in the activity's permission callback,
            // tagged with requestCode.
            return false;
        } else {
            // has permission, return true
            return true;
        }
    }

    /**
     * Unlike checkSinglePermission, this does not return early below API 23. There, result keeps
     * its initial true.
     */
    public static boolean selfPermissionGranted(Context context, String permission) {
        // For Android < Android M, self permissions are always granted.
        boolean result = true;

        // Stays 0 if the lookup fails, which selects the legacy check on API 23 and up.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // In this branch both checks must report granted for the result to be true.
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= 23 (Android M), check Context#checkSelfPermission
                result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED && ContextColorResolver.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < 23 (Android M), check PermissionChecker
                result = LegacyPermissionChecker.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
        }
        return result;
    }

    /**
     * request permission, if no permission, request permission, if has permission, return true.
     *
     * @return if return true, means has the permission, else return false and request permission
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        return requestPermission(activity, permission, requestCode, "");
    }
}
