/*
 * Static helpers for the MQTT message code: building the publish bean, AES/CBC/PKCS5 encryption to
 * Base64 and back, deriving an IV and key from a user secret, and CRC32 signing of UTF-8 strings.
 * Both AES methods report any failure as an empty string instead of throwing.
 */
package com.tuya.iotfusion.mqtt;

import android.text.TextUtils;
import android.util.Base64;

import com.tuya.iotfusion.mqtt.protocol.bean.PublishBean1_0;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FusionCryptoUtil {
    public static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final String AES_ALGORITHM = "AES";

    public static PublishBean1_0 createPublishBean(long timestamp, String pv, int protocol, String data) {
        PublishBean1_0 publishBean = new PublishBean1_0();
        publishBean.setPv(pv);
        publishBean.setT(timestamp);
        publishBean.setProtocol(protocol);
        publishBean.setData(data);
        return publishBean;
    }

    /**
     * The key's UTF-8 bytes must be 16, 24 or 32 long and the IV's exactly 16 for CBC, or init
     * throws and "" is returned.
     */
    public static String encryptAes(String input, String iv, String key) {
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(iv) || TextUtils.isEmpty(key)) {
            return "";
        } else {
            try {
                SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), AES_ALGORITHM);
                Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
                final byte[] encryptedBytes = cipher.doFinal(input.getBytes(StandardCharsets.UTF_8));
                // Base64.DEFAULT inserts line breaks and a trailing newline, and these become part
                // of the string that callers sign and send.
                return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Unlike encryptAes there is no empty check; null or malformed Base64 and a wrong key or IV
     * all end in the catch and return "".
     */
    public static String decryptAes(String encryptedBase64, String iv, String key) {
        try {
            byte[] encryptedBytes = Base64.decode(encryptedBase64, Base64.DEFAULT);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), AES_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

      // Derives the IV (chars 0-16) and key (chars 8-24) from a user secret of at least 32 chars.
      public static String[] splitIvAndKey(String userSecret) {
         // A null return leaves the caller to keep whatever IV and key it had, e.g. a 31-char
         // secret yields null.
         if (TextUtils.isEmpty(userSecret) || userSecret.length() < 32) {
            return null;
         }
         final String iv = userSecret.substring(0, 16);
         final String key = userSecret.substring(8, 24);
         return new String[]{iv, key};
     }

    /**
     * Returns the unsigned 32-bit checksum as a long, so the value lies between 0 and 4294967295;
     * a null string throws.
     */
    public static long crc32Of(String s) {
        CRC32 crc32 = new CRC32();
        crc32.reset();
        final byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        crc32.update(bytes);
        return crc32.getValue();
    }
}
