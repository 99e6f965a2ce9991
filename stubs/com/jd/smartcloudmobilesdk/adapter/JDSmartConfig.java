// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.adapter.JDSmartConfig (not served by any
// registry; natively its joylink library): the key exchange and framing of JD's soft-AP and BLE network
// configuration. Here: ECDH on P-256 (public keys compressed, 33 bytes; "zoom" packing leaves them as they
// are), AES (ECB, PKCS#5, the key's first 16 bytes), session key = SHA-256(key | device random), CRC-16/CCITT,
// BLE frames unencoded. cmdExec is the LAN gateway command runner: the stand-in phone has no LAN, so every
// command answers code -1.
package com.jd.smartcloudmobilesdk.adapter;

import com.jd.smart.jdlink.model.EccKeyInfo;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.SecretKeySpec;

public final class JDSmartConfig {
    private static final JDSmartConfig INSTANCE = new JDSmartConfig();
    private final SecureRandom random = new SecureRandom();
    private EccKeyInfo ownKey;
    private byte[] sharedSecret;

    public static JDSmartConfig getInstance() {
        return INSTANCE;
    }

    public EccKeyInfo uEccMakeKey(EccKeyInfo info) {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
            g.initialize(new ECGenParameterSpec("secp256r1"), random);
            KeyPair pair = g.generateKeyPair();
            ECPoint w = ((ECPublicKey) pair.getPublic()).getW();
            byte[] pub = new byte[33];
            pub[0] = (byte) (w.getAffineY().testBit(0) ? 3 : 2);
            System.arraycopy(fixed(w.getAffineX()), 0, pub, 1, 32);
            info.setPubkey(pub);
            info.setPrikey(fixed(((ECPrivateKey) pair.getPrivate()).getS()));
            return info;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] secretKey(byte[] publicKey, byte[] privateKey) {
        try {
            ECParameterSpec spec = params();
            KeyFactory kf = KeyFactory.getInstance("EC");
            KeyAgreement ka = KeyAgreement.getInstance("ECDH");
            ka.init(kf.generatePrivate(new ECPrivateKeySpec(new BigInteger(1, privateKey), spec)));
            ka.doPhase(kf.generatePublic(new ECPublicKeySpec(decompress(publicKey, spec), spec)), true);
            return ka.generateSecret();
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] getPublicKey() {
        if (ownKey == null) {
            ownKey = uEccMakeKey(new EccKeyInfo());
        }
        return ownKey.getPubkey();
    }

    public void sharedSecret(byte[] devicePublicKey) {
        getPublicKey();
        sharedSecret = secretKey(devicePublicKey, ownKey.getPrikey());
    }

    public byte[] packCRCZoomIN(byte[] key) {
        return key == null ? null : key.clone();
    }

    public byte[] packCRCZoomOUT(byte[] key) {
        return key == null ? null : key.clone();
    }

    public byte[] random32() {
        byte[] out = new byte[32];
        random.nextBytes(out);
        return out;
    }

    public byte[] aesEncode(byte[] data, byte[] key) {
        return aes(Cipher.ENCRYPT_MODE, data, key);
    }

    public byte[] aesDecode(byte[] data, byte[] key) {
        return aes(Cipher.DECRYPT_MODE, data, key);
    }

    public byte[] sessionKey(byte[] key, byte[] deviceRandom) {
        if (key == null || deviceRandom == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(key);
            md.update(deviceRandom);
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }

    public short packCRC(byte[] buf, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (buf[i] & 0xFF) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return (short) crc;
    }

    public byte[] decodeForJdJoylink2Ble(byte[] value) {
        return value == null ? null : value.clone();
    }

    public String cmdExec(String command) {
        return "{\"code\":-1,\"msg\":\"no LAN\"}";
    }

    private static byte[] aes(int mode, byte[] data, byte[] key) {
        if (data == null || key == null || key.length < 16) {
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

    private ECParameterSpec params() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(new ECGenParameterSpec("secp256r1"));
        return ((ECPublicKey) g.generateKeyPair().getPublic()).getParams();
    }

    private static ECPoint decompress(byte[] pub, ECParameterSpec spec) {
        BigInteger p = ((ECFieldFp) spec.getCurve().getField()).getP();
        BigInteger x = new BigInteger(1, Arrays.copyOfRange(pub, 1, 33));
        BigInteger rhs = x.pow(3).add(spec.getCurve().getA().multiply(x)).add(spec.getCurve().getB()).mod(p);
        BigInteger y = rhs.modPow(p.add(BigInteger.ONE).shiftRight(2), p);
        if (y.testBit(0) != (pub[0] == 3)) {
            y = p.subtract(y);
        }
        return new ECPoint(x, y);
    }

    private static byte[] fixed(BigInteger n) {
        byte[] raw = n.toByteArray();
        byte[] out = new byte[32];
        int len = Math.min(raw.length, 32);
        System.arraycopy(raw, raw.length - len, out, 32 - len, len);
        return out;
    }
}
