// Stand-in for the zh partner SDK's cipher unnamed.AesCipher (not in the first commit): AES (ECB,
// PKCS5 padding) with the given key, over Base64 text. The zh cloud stand-in encrypts its MQTT messages
// with it, ZHMqttService decrypts them.
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    private final SecretKeySpec key;

    public AesCipher(String algorithm, byte[] key) {
        this.key = new SecretKeySpec(key, algorithm);
    }

    public String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String encrypted) throws Exception {
        if (encrypted == null) {
            throw new IllegalArgumentException("nothing to decrypt");
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
