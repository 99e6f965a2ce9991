package com.tuya.smart.antlost.utils;

/** Text checks of the anti-lost code. */
public class StringUtils {
    /** True for null, empty or only whitespace. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
