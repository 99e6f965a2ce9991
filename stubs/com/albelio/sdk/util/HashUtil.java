// Stand-in for the partner (FIKS/albelio) SDK's com.albelio.sdk.util.HashUtil (not in the first commit):
// the SHA-256 of a text, in upper-case hex.
package com.albelio.sdk.util;

public final class HashUtil {
    private HashUtil() {
    }

    public static String hash(String text) {
        return CryptoUtil.digest(String.valueOf(text).getBytes(java.nio.charset.StandardCharsets.UTF_8), "SHA-256").toUpperCase();
    }
}
