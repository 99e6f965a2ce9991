/*
 * Wraps ExoPlayer's HttpMediaDrmCallback and passes each call to it, so provisioning and licence
 * requests go over HTTP through the given data source factory.
 */
package unnamed;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.UUID;

/**
 * Fetches DRM licences over HTTP from the item's licence server, with the request headers set on it.
 */
public final class LicenseCallback implements MediaDrmCallback {
    private final HttpMediaDrmCallback callback;

    /**
     * The default URL serves key requests that carry no licence URL of their own; with
     * forceDefaultLicenseUrl true, it is used for all of them.
     */
    public LicenseCallback(String defaultLicenseUrl, boolean forceDefaultLicenseUrl,
                           HttpDataSource.Factory dataSourceFactory) {
        callback = new HttpMediaDrmCallback(defaultLicenseUrl, forceDefaultLicenseUrl, dataSourceFactory);
    }

    /**
     * Adds a header to every later key request.
     */
    public void setKeyRequestProperty(String name, String value) {
        callback.setKeyRequestProperty(name, value);
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        return callback.executeProvisionRequest(uuid, request);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        return callback.executeKeyRequest(uuid, request);
    }
}
