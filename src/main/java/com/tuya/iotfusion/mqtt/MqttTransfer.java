/*
 * Parses framed MQTT payloads and returns their data bytes, decrypting them with AES under the
 * local key when the flag field is 0. decodeFrame first calls verifyCrc, then reads four
 * big-endian 16-bit header fields, bounds the data length and copies the data from offset 8. A
 * frame that fails the CRC, is too short or has an out-of-range length gives null. A frame with
 * the wrong magic or reserved value also gives null, as does a failed decryption.
 */
package com.tuya.iotfusion.mqtt;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.common.utils.CRC32Utils;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;

import java.nio.ByteBuffer;

public class MqttTransfer {
    public static final int MAGIC_HEADER = 0x55AA;//21930
    public static final int FLAG_NONE = 0;
    public static final int FLAG_ENCRYPTED = 0;
    public static final int FLAG_PLAIN = 1;
    public static final String TAG = "FusionMqttTransfer";

    public static void main(String[] args) {
    }

    /**
     * Frame layout: magic header (2), reserved (2), flag (2), data length (2), data, CRC32 (4).
     */
    public static byte[] decodeFrame(String localKey, byte[] frame) {
        if (L.getLogStatus()) {
            String originalStr = HexUtil.bytesToHexString(frame) + " localKey: " + localKey;
        }

        // verifyCrc handles a null frame first, so the short-circuit keeps frame.length from being
        // read on null.
        if (!verifyCrc(frame) || frame.length < 12) {
            return null;
        }

        byte[] realData = null;

        // asShortBuffer starts at the wrapped offset and reads big-endian, so for example bytes
        // 0x55 0xAA give 21930, which equals MAGIC_HEADER.
        short magicHeader = ByteBuffer.wrap(frame, 0, 2).asShortBuffer().get();
        short reserved = ByteBuffer.wrap(frame, 2, 2).asShortBuffer().get();
        short flag = ByteBuffer.wrap(frame, 4, 2).asShortBuffer().get();
        short dataLength = ByteBuffer.wrap(frame, 6, 2).asShortBuffer().get();

        // Twelve bytes are taken up by the 8-byte header and the 4-byte CRC. For a 20-byte frame,
        // lengths 0–8 pass and 9 returns null; trailing bytes beyond dataLength are ignored.
        if (dataLength < 0 || dataLength > frame.length - 12) {
            return null;
        }

        if (MAGIC_HEADER == magicHeader && reserved == FLAG_NONE && flag == FLAG_ENCRYPTED) {
            realData = new byte[dataLength];
            System.arraycopy(frame, 8, realData, 0, dataLength);
            String orignal = "original Data: " + HexUtil.bytesToHexString(realData);

            byte[] desData = decryptPayload(realData, localKey);

            try {
                String real = "real Data: " + HexUtil.bytesToHexString(desData);

                return desData;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else if (MAGIC_HEADER == magicHeader && reserved == FLAG_NONE && FLAG_PLAIN == flag) {
            realData = new byte[dataLength];
            System.arraycopy(frame, 8, realData, 0, dataLength);
            String orignal = "original Data: " + HexUtil.bytesToHexString(realData);
        } else if (MAGIC_HEADER == magicHeader && reserved == FLAG_NONE) {
            realData = new byte[dataLength];
            System.arraycopy(frame, 8, realData, 0, dataLength);
            String orignal = "original Data: " + HexUtil.bytesToHexString(realData);
        }

        return realData;
    }

    public static byte[] decryptPayload(byte[] encData, String localKey) {
        if (!TextUtils.isEmpty(localKey)) {
            AESUtil aes = new AESUtil();
            aes.setALGO("AES");
            // The key bytes come from String.getBytes in the platform default charset; an empty or
            // null key returns null without decrypting.
            aes.setKeyValue(localKey.getBytes());
            try {
                return aes.decryptWithBytes(encData);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static boolean verifyCrc(byte[]  data){

        if (data == null || data.length < 4) {
            return false;
        }

        // The CRC32 covers every byte except the last four, which hold the expected value as a
        // big-endian int. For a 20-byte frame, bytes 0–15 are checked against bytes 16–19.
        final byte[] needsCrcData = new byte[data.length - 4];
        System.arraycopy(data, 0, needsCrcData, 0, data.length - 4);
        final int crc32 = CRC32Utils.crc32(needsCrcData);

        final int crcInPacket = ByteBuffer.wrap(data,data.length-4,4).asIntBuffer().get();

        return crcInPacket==crc32;

    }
}
