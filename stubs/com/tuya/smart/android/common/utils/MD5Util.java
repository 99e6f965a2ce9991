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

    /** The middle 16 characters of the text's MD5 hex (a short stable name for a URL). */
    public static String md5AsBase64For16(String text) {
        String md5 = md5AsBase64(text);
        return md5 == null ? null : md5.substring(8, 24);
    }

    /** The MD5 of a file's bytes, as lower-case hex like the text form. */
    public static String md5AsBase64(java.io.File file) throws java.io.IOException {
        return HexUtil.bytesToHexString(digest(java.nio.file.Files.readAllBytes(file.toPath())));
    }
}
