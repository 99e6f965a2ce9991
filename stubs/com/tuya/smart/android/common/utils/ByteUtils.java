// Stand-in for the cloud SDK's com.tuya.smart.android.common.utils.ByteUtils (not in the first commit):
// the byte helpers the fusion MQTT frame signing calls (join arrays, an int as 4 big-endian bytes).
package com.tuya.smart.android.common.utils;

import java.io.ByteArrayOutputStream;

public class ByteUtils {
    public static byte[] contact(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    public static byte[] intToBytes2(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
