// Stand-in for the BLE SDK's com.tuya.sdk.bluetooth.ByteUtils (not in the first commit): bytes as
// upper-case hex text, and a short as its two big-endian bytes.
package com.tuya.sdk.bluetooth;

public final class ByteUtils {
    private ByteUtils() {
    }

    public static String byteToString(byte b) {
        return String.format("%02X", b & 0xff);
    }

    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(byteToString(b));
        }
        return sb.toString();
    }

    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] stringToBytes(String text) {
        return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
