/*
 * Computes an HMAC-MD5 of a string and returns it as lowercase hexadecimal, with the key encoded
 * as UTF-8 and the content as ASCII. The one-argument form passes a fixed key to the two-argument
 * form, and any exception is printed and turned into a null result.
 */
package com.tuya.smart.optimus.security.base.sdk.utils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TuyaHmacEncryptUtils {
    public static String getHmacMd5EncryptStr(String content) {
        return getHmacMd5Str(content, "YOUR_HMAC_KEY");
    }

    public static String getHmacMd5Str(String content, String password) {
        SecretKeySpec secretKey;
        byte[] bytes;
        try {
            secretKey = new SecretKeySpec(password.getBytes("UTF-8"),
                    "HmacMD5");
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(secretKey);

            bytes = mac.doFinal(content.getBytes("ASCII"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder hash = new StringBuilder();
        String stmp;
        for (byte aByte : bytes) {
            // Masking with 0xFF maps the signed byte into 0..255, so -1 gives "ff" rather than
            // "ffffffff"; the padding below turns 10 into "0a", so the 16-byte MD5 digest always
            // becomes 32 characters.
            stmp = Integer.toHexString(aByte & 0xFF);
            if (stmp.length() == 1) {
                hash.append('0');
            }
            hash.append(stmp);
        }
        return hash.toString();
    }
}
