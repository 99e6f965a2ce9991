/*
 * Describes a playable item. LocalConfiguration holds the media Uri and an optional
 * DrmConfiguration with the licence server, request headers and session flags. DrmConfiguration
 * replaces null header maps and null clear-type lists with empty ones. It keeps its own copy of
 * the key set id and hands out a fresh copy on each read, so changes to the caller's array or to a
 * returned array never reach the stored bytes.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One item a player plays: where it is and, for protected content, how its licence is fetched.
 */
public final class MediaItem {
    public final LocalConfiguration localConfiguration;

    public MediaItem(LocalConfiguration localConfiguration) {
        this.localConfiguration = localConfiguration;
    }

    public static final class LocalConfiguration {
        public final Uri uri;
        public final DrmConfiguration drmConfiguration;

        public LocalConfiguration(Uri uri, DrmConfiguration drmConfiguration) {
            this.uri = uri;
            this.drmConfiguration = drmConfiguration;
        }
    }

    public static final class DrmConfiguration {
        public final UUID uuid;
        public final Uri licenseUri;
        public final Map<String, String> licenseRequestHeaders;
        public final boolean multiSession;
        public final boolean forceDefaultLicenseUri;
        public final boolean playClearContentWithoutKey;
        public final List<Integer> sessionForClearTypes;
        private final byte[] keySetId;

        public DrmConfiguration(UUID uuid, Uri licenseUri, Map<String, String> licenseRequestHeaders,
                                boolean multiSession, boolean forceDefaultLicenseUri,
                                boolean playClearContentWithoutKey, List<Integer> sessionForClearTypes,
                                byte[] keySetId) {
            this.uuid = uuid;
            this.licenseUri = licenseUri;
            // A null map becomes an empty immutable map, so readers can iterate without a null
            // check; a non-null map is stored as given.
            this.licenseRequestHeaders = licenseRequestHeaders == null
                    ? Collections.<String, String>emptyMap() : licenseRequestHeaders;
            this.multiSession = multiSession;
            this.forceDefaultLicenseUri = forceDefaultLicenseUri;
            this.playClearContentWithoutKey = playClearContentWithoutKey;
            // The same rule applies to the list: null becomes an empty immutable list.
            this.sessionForClearTypes = sessionForClearTypes == null
                    ? Collections.<Integer>emptyList() : sessionForClearTypes;
            // Cloning on the way in means a caller who later edits its array cannot change this
            // configuration.
            this.keySetId = keySetId == null ? null : keySetId.clone();
        }

        /**
         * Copying again on the way out protects the stored id from writes to the result; null
         * stays null.
         */
        public byte[] getKeySetId() {
            return keySetId == null ? null : Arrays.copyOf(keySetId, keySetId.length);
        }
    }
}
