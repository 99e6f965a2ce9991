package com.tuya.smart.control.utils;

import android.text.TextUtils;

/**
 * Data-point code checks of the multi-control screens.
 */
public final class DpUtil {

    private DpUtil() {
    }

    /** Whether code is prefix followed by a number, e.g. ("switch_", "switch_2"). */
    public static boolean isDpCodeSwitchNumber(String prefix, String code) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(prefix) || !code.startsWith(prefix)
                || code.length() == prefix.length()) {
            return false;
        }
        return TextUtils.isDigitsOnly(code.substring(prefix.length()));
    }
}
