package com.tuya.smart.antlost.utils;

import android.bluetooth.le.ScanFilter;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * The beacon of an anti-lost tag: an iBeacon advertisement (manufacturer 0x004C, type 0x02, length
 * 0x15) carrying the tag's uuid. The scan filter matches that uuid; a scan result's manufacturer data
 * gives it back.
 */
public class ScanFilterUtil {
    public static final int MANUFACTURER_ID = 0x004C;

    /** A filter on the iBeacon data of the tag with this uuid (32 hex digits, dashes allowed). */
    public static ScanFilter getScanFilter(String uuid) {
        byte[] data = new byte[23];
        byte[] mask = new byte[23];
        data[0] = 0x02;
        data[1] = 0x15;
        mask[0] = (byte) 0xFF;
        mask[1] = (byte) 0xFF;
        byte[] id = uuidBytes(uuid);
        if (id != null) {
            System.arraycopy(id, 0, data, 2, 16);
            for (int i = 2; i < 18; i++) {
                mask[i] = (byte) 0xFF;
            }
        }
        return new ScanFilter.Builder().setManufacturerData(MANUFACTURER_ID, data, mask).build();
    }

    /** The tag's uuid (32 hex digits) in an iBeacon's manufacturer data, or null. */
    public static String manufacturerDataToUuid(byte[] data) {
        if (data == null || data.length < 18 || data[0] != 0x02 || data[1] != 0x15) {
            return null;
        }
        StringBuilder uuid = new StringBuilder();
        for (int i = 2; i < 18; i++) {
            uuid.append(String.format("%02x", data[i] & 0xFF));
        }
        return uuid.toString();
    }

    private static byte[] uuidBytes(String uuid) {
        if (uuid == null) {
            return null;
        }
        String hex = uuid.replace("-", "");
        if (hex.length() != 32) {
            return null;
        }
        try {
            UUID parsed = new UUID(Long.parseUnsignedLong(hex.substring(0, 16), 16), Long.parseUnsignedLong(hex.substring(16), 16));
            return ByteBuffer.allocate(16).putLong(parsed.getMostSignificantBits()).putLong(parsed.getLeastSignificantBits()).array();
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
