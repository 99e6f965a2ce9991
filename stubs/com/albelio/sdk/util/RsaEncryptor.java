// Stand-in for the partner (FIKS/albelio) SDK's com.albelio.sdk.util.RsaEncryptor (not in the first
// commit): RSA (PKCS#1) encryption with a Base64 X.509 public key.
package com.albelio.sdk.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaEncryptor {
    private RsaEncryptor() {
    }

    public static byte[] encrypt(byte[] data, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))));
        return cipher.doFinal(data);
    }
}
