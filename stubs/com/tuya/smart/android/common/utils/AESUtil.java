// Stand-in for the cloud SDK's com.tuya.smart.android.common.utils.AESUtil (not in the first commit):
// AES with the algorithm and key the caller sets.
package com.tuya.smart.android.common.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private String algo = "AES/ECB/PKCS5Padding";
    private byte[] key;

    public void setALGO(String algo) {
        this.algo = algo;
    }

    public void setKeyValue(byte[] key) {
        this.key = key;
    }

    public byte[] decryptWithBytes(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(algo);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
