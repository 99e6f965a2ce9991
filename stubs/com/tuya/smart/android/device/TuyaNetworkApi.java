// Stand-in for the cloud SDK's com.tuya.smart.android.device.TuyaNetworkApi (not in the first commit): a LAN frame's
// AES payload (AES/ECB, PKCS#5) with a device's local key, or without one the security content the LAN
// library was given. null when there is no key or the data does not decrypt.
package com.tuya.smart.android.device;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TuyaNetworkApi {
    public static byte[] encryptAesData(String data, String localKey) {
        return data == null ? null : aes(Cipher.ENCRYPT_MODE, data.getBytes(), localKey);
    }

    public static byte[] parseAesData(byte[] data, String localKey) {
        return aes(Cipher.DECRYPT_MODE, data, localKey);
    }

    private static byte[] aes(int mode, byte[] data, String localKey) {
        byte[] key = localKey != null ? localKey.getBytes() : TuyaNetworkInterface.securityContent;
        if (key == null || key.length < 16 || data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
