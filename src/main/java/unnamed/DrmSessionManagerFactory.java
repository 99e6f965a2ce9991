/*
 * Builds an ExoPlayer DRM session manager for a media item from its DRM configuration. Items
 * without a DRM configuration or license URI, and devices below API 18, get the dummy manager.
 * Otherwise a LicenseCallback is built over an HTTP data source factory and given the configured
 * license request headers. It is then passed to a DefaultDrmSessionManager that is set to playback
 * mode with the item's key set id.
 */
package unnamed;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.common.primitives.Ints;

import java.util.Map;

public final class DrmSessionManagerFactory {
    /**
     * Used when set; when null, each call builds a DefaultHttpDataSourceFactory from userAgent or
     * the default agent.
     */
    public HttpDataSource.Factory dataSourceFactory;

    public String userAgent;

    public DrmSessionManager createSessionManager(MediaItem mediaItem) {
        // Fails fast when the item has no local configuration, because the DRM settings live
        // there.
        Checks.checkNotNull(mediaItem.localConfiguration);
        MediaItem.DrmConfiguration drmConfiguration = mediaItem.localConfiguration.drmConfiguration;
        if (drmConfiguration == null
                || drmConfiguration.licenseUri == null
                || PlayerUtil.SDK_INT < 18) {
            return DrmSessionManagers.getDummy();
        }
        HttpDataSource.Factory dataSourceFactory = this.dataSourceFactory;
        if (dataSourceFactory == null) {
            String userAgent = this.userAgent != null ? this.userAgent : Defaults.USER_AGENT;
            dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
        }
        LicenseCallback drmCallback =
                new LicenseCallback(
                        PlayerUtil.castNonNull(drmConfiguration.licenseUri).toString(),
                        drmConfiguration.forceDefaultLicenseUri,
                        dataSourceFactory);
        // Each configured license request header is passed to the callback as a key request
        // property.
        for (Map.Entry<String, String> entry : drmConfiguration.licenseRequestHeaders.entrySet()) {
            drmCallback.setKeyRequestProperty(entry.getKey(), entry.getValue());
        }
        DefaultDrmSessionManager drmSessionManager =
                new DefaultDrmSessionManager.Builder()
                        .setUuidAndExoMediaDrmProvider(drmConfiguration.uuid, DrmProviders.DEFAULT_PROVIDER)
                        .setMultiSession(drmConfiguration.multiSession)
                        .setPlayClearSamplesWithoutKeys(drmConfiguration.playClearContentWithoutKey)
                        .setUseDrmSessionsForClearContent(
                                Ints.toArray(drmConfiguration.sessionForClearTypes))
                        .build(drmCallback);
        drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, drmConfiguration.getKeySetId());
        return drmSessionManager;
    }
}
