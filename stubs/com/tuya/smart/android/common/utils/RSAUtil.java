// Stand-in for the cloud SDK's com.tuya.smart.android.common.utils.RSAUtil (not in the first commit):
// keeps the public key the login token carries ("modulus\nexponent", hex) and encrypts with it.
package com.tuya.smart.android.common.utils;


import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {
    private static PublicKey publicKey;

    public static void generateRSAPublicKey(String alias, String modulusNewlineExponent) throws Exception {
        String[] parts = modulusNewlineExponent.split("\n");
        BigInteger modulus = new BigInteger(parts[0].trim(), 16);
        BigInteger exponent = new BigInteger(parts[1].trim(), 16);
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, exponent));
    }

    /** Encrypts the text with the last generated key; the result is hex. */
    public static String encrypt(String transformation, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return HexUtil.bytesToHexString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
