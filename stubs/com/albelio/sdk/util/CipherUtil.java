// Stand-in for the partner (FIKS/albelio) SDK's com.albelio.sdk.util.CipherUtil (not in the first commit):
// a text encrypted with the app secret (AES of CryptoUtil, keyed by the secret's first 16 bytes).
package com.albelio.sdk.util;

public final class CipherUtil {
    private CipherUtil() {
    }

    public static String encrypt(String text, String secret) {
        String key = (secret + "0000000000000000").substring(0, 16);
        return CryptoUtil.encryptAes(text, key);
    }
}
