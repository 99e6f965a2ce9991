package com.tuya.smart.utils;

import android.content.Context;

/** A string resource filled with its arguments. */
public final class StringUtils {
    private StringUtils() {
    }

    public static String format(Context context, int resId, Object... args) {
        return String.format(context.getString(resId), args);
    }
}
