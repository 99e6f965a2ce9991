// Stand-in for the mimemex SDK's com.mimemex.iot.utils.HexUtils (not in the first commit): a station
// MAC address from its six bytes, as lower-case hex pairs joined by ':'.
package com.mimemex.iot.utils;

public final class HexUtils {
    private HexUtils() {
    }

    public static String parseByte2HexStaMac(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
