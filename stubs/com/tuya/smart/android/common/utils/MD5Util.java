// Stand-in for the cloud SDK's com.tuya.smart.android.common.utils.MD5Util (not in the first commit).
package com.tuya.smart.android.common.utils;


import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Util {
    /** MD5 of the text, as lower-case hex (the form the cloud expects for passwords). */
    public static String md5AsBase64(String text) {
        if (text == null) {
            return null;
        }
        return HexUtil.bytesToHexString(digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
