/*
 * Encrypts crash-report payloads with AES/CBC under a key built from the app id and device info.
 * generateKey derives and caches the key, encrypt uses it as both key and IV source, and
 * encryptObject serializes to JSON before calling encrypt.
 */
package com.tuya.smart.crashcaught.report.crypto

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.smart.crashcaught.report.CrashReportInit
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CrashReportCrypto {

    /**
     * Set on the first successful derivation and returned from then on, so later changes to app id
     * or device info do not change the key.
     */
    private var cachedKey: ByteArray? = null

    /**
     * Derives the key from the app id, the device info and a fixed suffix (MD5 as hex),
     * and caches it.
     */
    @JvmStatic
    fun generateKey(context: Context?): ByteArray? {
        // With no app id there is no key, and encrypt then throws.
        if (TextUtils.isEmpty(CrashReportInit.getAppId())) {
            return null
        }
        if (cachedKey != null) {
            return cachedKey
        }
        return try {
            val uniqueName = CrashReportInit.getAppId() + DeviceInfoUtils.getDeviceInfo(context) + "KEY_SALT_PLACEHOLDER"
            val md = MessageDigest.getInstance("MD5")
            val array = md.digest(uniqueName.toByteArray(charset("UTF-8")))
            val sb = StringBuilder()
            for (item in array) {
                // Masking gives the unsigned value: byte -1 becomes 255 and prints as ff, while
                // byte 10 prints as a and is padded to 0a, so every byte yields two characters.
                val a: String = Integer.toHexString((item.toInt() and 0xFF))
                if (a.length < 2) {
                    sb.append("0$a")
                } else {
                    sb.append(a)
                }
            }
            // The 16-byte digest becomes 32 hex characters, whose UTF-8 bytes form a 32-byte
            // AES-256 key.
            cachedKey = sb.toString().toByteArray(charset("UTF-8"))
            return cachedKey
        } catch (e: NoSuchAlgorithmException) {
            null
        }
    }

    @JvmStatic
    fun encryptObject(context: Context, any: Any): ByteArray {
        return encrypt(context, JSON.toJSONString(any).toByteArray(charset("UTF-8")))
    }

    /**
     * encrypt data by AES/CBC
     */
    @JvmStatic
    fun encrypt(context: Context, data: ByteArray): ByteArray {
        val key = generateKey(context) ?: throw RuntimeException("generateKey error")
        // The IV is the first 16 key bytes, i.e. the first 16 hex characters.
        val iv = key.copyOfRange(0, 16)
        val keyS = SecretKeySpec(key, "AES")
        val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
        c.init(Cipher.ENCRYPT_MODE, keyS, IvParameterSpec((iv)))
        // PKCS5 padding rounds up to the next multiple of 16, so 20 input bytes give 32 output
        // bytes.
        return c.doFinal(data)
    }

}
