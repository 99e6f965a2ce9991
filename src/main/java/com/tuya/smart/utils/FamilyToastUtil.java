package com.tuya.smart.utils;

import android.content.Context;

/**
 * A short toast of the family pages.
 */
public final class FamilyToastUtil {
    private FamilyToastUtil() {
    }

    public static void showFaimlyToast(Context context, int resId) {
        if (context != null) {
            ToastUtil.shortToast(context, context.getString(resId));
        }
    }
}
