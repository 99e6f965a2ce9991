/*
 * Carries a DRM scheme UUID, a session id and a decoder-security flag as an ExoMediaCrypto value.
 * Its static flag is computed once, at class load, and matches one manufacturer string and two
 * model strings from DeviceInfo.
 */
package unnamed;

import com.google.android.exoplayer2.drm.ExoMediaCrypto;

import java.util.UUID;

public final class DrmCryptoInfo implements ExoMediaCrypto {

    public static final boolean isAmazonFireTv =
            "Amazon".equals(DeviceInfo.MANUFACTURER)
                    && ("AFTM".equals(DeviceInfo.MODEL) || "AFTB".equals(DeviceInfo.MODEL));

    public final byte[] sessionId;
    public final boolean forceAllowInsecureDecoderComponents;
    public final UUID uuid;

    public DrmCryptoInfo(UUID uuid, byte[] sessionId, boolean forceAllowInsecureDecoderComponents) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.forceAllowInsecureDecoderComponents = forceAllowInsecureDecoderComponents;
    }
}
