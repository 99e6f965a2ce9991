package unnamed;

import com.google.android.exoplayer2.drm.DrmSessionManager;

public final class DrmSessionManagers {
    private DrmSessionManagers() {
    }

    /** The manager for content without DRM: it opens no sessions. */
    public static DrmSessionManager getDummy() {
        return DrmSessionManager.DRM_UNSUPPORTED;
    }
}
