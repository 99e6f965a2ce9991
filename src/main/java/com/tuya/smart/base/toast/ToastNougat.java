package com.tuya.smart.base.toast;

import android.widget.Toast;

/**
 * Toast fix for Android 7.1 (a toast whose window token is gone crashes there); later versions
 * need nothing.
 */
public final class ToastNougat {
    private ToastNougat() {
    }

    public static void hook(Toast toast) {
    }
}
