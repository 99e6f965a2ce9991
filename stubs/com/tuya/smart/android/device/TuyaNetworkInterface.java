// Stand-in for the cloud SDK's com.tuya.smart.android.device.TuyaNetworkInterface (not in the first commit): the
// native LAN library (UDP listening and broadcast, the TLS channel to a device in AP mode, frame encryption).
// The stand-in phone has no LAN link to a device: nothing is heard on a UDP port, no broadcast goes out (the
// answer is -1, not started), a TLS channel cannot be opened (-1) and no request over it is answered (null).
// Encryption is AES-GCM with the key given (or the security content set), the 12-byte nonce first.
package com.tuya.smart.android.device;

import com.tuya.smart.android.device.callback.ApConfigUDPDataCallback;
import com.tuya.smart.android.hardware.bean.TlsChannelResponse;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TuyaNetworkInterface {
    public static final int NO_LAN = -1;

    public enum ProtocolVersion {
        LAN_PROTOCOL_VERSION_3_3("3.3"),
        LAN_PROTOCOL_VERSION_3_4("3.4"),
        LAN_PROTOCOL_VERSION_3_5("3.5");

        private final String version;

        ProtocolVersion(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }
    }

    private static final TuyaNetworkInterface INSTANCE = new TuyaNetworkInterface();
    static volatile byte[] securityContent;
    private static boolean debug;
    private final Set<ApConfigUDPDataCallback> apConfigCallbacks = new CopyOnWriteArraySet<>();

    public static TuyaNetworkInterface getInstance() {
        return INSTANCE;
    }

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void setSecurityContent(byte[] content) {
        securityContent = content;
    }

    public void addApConfigResultCallback(ApConfigUDPDataCallback callback) {
        apConfigCallbacks.add(callback);
    }

    public void removeApConfigResultCallback(ApConfigUDPDataCallback callback) {
        apConfigCallbacks.remove(callback);
    }

    public static int listenUDP(int port) {
        return NO_LAN;
    }

    public static void shutDownUDPListen(int port) {
    }

    public static int sendBroadcast(String address, int port, int intervalMs, byte[] data, int frameType, String version) {
        return NO_LAN;
    }

    public static void stopBroadcast(int token) {
    }

    public static int createTlsChannel(String ip, int port) {
        return NO_LAN;
    }

    public static TlsChannelResponse sendReqOverTlsChannel(byte[] data, int length) {
        return null;
    }

    public static void closeTlsChannel() {
    }

    public static byte[] encryptGcmDataForApConfigWithType(ProtocolVersion version, byte[] data, int frameType) {
        return gcm(securityContent, data, frameType);
    }

    public static byte[] encryptGcmData(ProtocolVersion version, int frameType, byte[] data, String key) {
        return gcm(key == null ? null : key.getBytes(), data, frameType);
    }

    private static byte[] gcm(byte[] key, byte[] data, int frameType) {
        if (key == null || key.length < 16 || data == null) {
            return null;
        }
        try {
            byte[] nonce = new byte[12];
            new SecureRandom().nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"), new GCMParameterSpec(128, nonce));
            cipher.updateAAD(new byte[]{(byte) frameType});
            byte[] sealed = cipher.doFinal(data);
            byte[] out = new byte[nonce.length + sealed.length];
            System.arraycopy(nonce, 0, out, 0, nonce.length);
            System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }
}
