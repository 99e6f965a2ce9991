package com.tuya.smart.camera.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.utils.ToastUtil;

/**
 * The camera pages' permissions: whether one is granted; asking for it (with a tip why) when not.
 */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static boolean hasRecordPermission() {
        return ContextCompat.checkSelfPermission(AppUtils.getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** True when granted; otherwise shows the tip and asks (the answer goes to the activity). */
    public static boolean requestPermission(Context context, String permission, int requestCode, int tipResId) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ToastUtil.shortToast(context, context.getString(tipResId));
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
        return false;
    }
}
