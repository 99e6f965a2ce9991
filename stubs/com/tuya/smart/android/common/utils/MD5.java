// Stand-in for the cloud SDK's com.tuya.smart.android.common.utils.MD5 (not in the first commit).
package com.tuya.smart.android.common.utils;

import java.nio.charset.StandardCharsets;

public class MD5 {
    public static String md5(String text) {
        return text == null ? "" : HexUtil.bytesToHexString(MD5Util.digest(text.getBytes(StandardCharsets.UTF_8)));
    }
}
