package com.tuya.smart.camera.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a Wi-Fi password for a camera: AES/CBC with the key made from the request's transaction id
 * and the camera's local key (MD5 of both), and the IV set on this object (its first 16 characters);
 * the result is Base64. The camera reads the IV sent beside it.
 */
public class AES {

    private String iv;

    /** A fresh random id of 32 hex digits, used as an IV. */
    public static String getGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String encrypt(String plain, String tId, String localKey) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest((tId + localKey).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(iv.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
