package com.tuya.smart.activator.auto.ui.mesh.util;

/** A mesh advertisement's hex fields read as text (the product id). */
public final class ByteUtils {
    private ByteUtils() {
    }

    /** "6b6579" -> "key"; a value that is not hex pairs is returned as it is. */
    public static String byteToAsciiString(String hex) {
        if (hex == null || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]*")) {
            return hex;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            text.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return text.toString();
    }
}
