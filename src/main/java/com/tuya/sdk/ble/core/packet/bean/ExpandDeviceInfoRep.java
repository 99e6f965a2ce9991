/*
 * Parses an extended device-info reply: a flag byte, then optionally a type byte, an entry count
 * and that many tag-length-value entries read from a big-endian ByteBuffer. Every entry is
 * appended to extInfo as text, and tags 2, 5 and 7 are also decoded into typed fields by
 * transformData.
 */
package com.tuya.sdk.ble.core.packet.bean;

import com.tuya.sdk.bluetooth.ByteUtils;

import java.nio.ByteBuffer;

public class ExpandDeviceInfoRep extends Reps {
    public static final int EMT_NB = 1;
    public static final int EMT_WIFI = 2;
    public static final int EMT_CAT1 = 3;
    public static final int EMT_ZIGBEE = 4;


    /**
     * True only when the first byte equals 1; otherwise the other fields keep their defaults.
     */
    public boolean includeEmt;
    /**
     * Text built from emt, the entry count and each entry's tag, two-byte length and value, in
     * wire order.
     */
    public String extInfo;
    public int emt;
    public int n_tld;
    public int expandStatus;
    public boolean isActivation;
    public boolean isInitiative;

    @Override
    public void parseRep(byte[] data) {
        if (data == null) {
            success = false;
            return;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            // A reply of just {0} sets includeEmt false and success true without reading further.
            includeEmt = buffer.get() == 1;
            if (!includeEmt) {
                success = true;
                return;
            }
            // Masking with 0xff keeps values 128 to 255 positive, so the type and count range from
            // 0 to 255.
            emt = buffer.get() & 0xff;
            n_tld = buffer.get() & 0xff;
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append(ByteUtils.byteToString((byte) emt))
                    .append(ByteUtils.byteToString((byte) n_tld));
            for (int i = 0; i < n_tld; i++) {
                byte tid = buffer.get();
                // ByteBuffer defaults to big-endian, so bytes 0x00 0x01 give a length of 1.
                // Example: {1, 4, 1, 2, 0, 1, 5} gives emt 4, one entry with tag 2 and length 1,
                // and expandStatus 5.
                short len = buffer.getShort();
                stringBuilder.append(ByteUtils.byteToString(tid))
                        .append(ByteUtils.bytesToString(ByteUtils.shortToBytes(len)));
                // A zero-length entry contributes only its tag and length to extInfo and is not
                // passed to transformData, so data[0] there always exists.
                if (len != 0) {
                    byte[] value = new byte[len];
                    buffer.get(value);
                    stringBuilder.append(ByteUtils.bytesToString(value));
                    transformData(tid, value);
                }
            }
            extInfo = stringBuilder.toString();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the first value byte of a known tag; other tags are ignored here but remain in
     * extInfo.
     */
    private void transformData(int tid, byte[] data) {
        switch (tid) {
            case 2:
                expandStatus = data[0] & 0xFF;
                break;
            case 5:
                isActivation = data[0] == 1;
                break;
            case 7:
                isInitiative = data[0] == 1;
                break;
        }
    }

    @Override
    public String toString() {
        return "ExpandDeviceInfoRep{" +
                "includeEmt=" + includeEmt +
                ", unitInfo='" + extInfo + '\'' +
                ", emt=" + emt +
                ", n_tld=" + n_tld +
                ", expandStatus=" + expandStatus +
                ", isActivation=" + isActivation +
                ", isInitiative=" + isInitiative +
                '}';
    }
}
