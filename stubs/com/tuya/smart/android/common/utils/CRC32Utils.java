// Stand-in for the cloud SDK's com.tuya.smart.android.common.utils.CRC32Utils (not in the first commit).
package com.tuya.smart.android.common.utils;

import java.util.zip.CRC32;

public class CRC32Utils {
    public static int crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }
}
