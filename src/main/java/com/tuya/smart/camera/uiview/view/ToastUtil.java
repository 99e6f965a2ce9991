/*
 * Shows a short toast from a string resource id or from plain text; each call builds and shows a
 * new toast.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the camera pages.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
