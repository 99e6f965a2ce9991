// Stand-in for the mimemex SDK's com.mimemex.iot.utils.StringUtils (not in the first commit): removes
// blanks, tabs and line breaks (Base64 output's line breaks before sending).
package com.mimemex.iot.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
    }
}
