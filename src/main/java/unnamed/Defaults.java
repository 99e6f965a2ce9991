package unnamed;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;

public final class Defaults {
    /** The user agent of the player library's HTTP requests. */
    public static final String USER_AGENT = ExoPlayerLibraryInfo.DEFAULT_USER_AGENT;

    private Defaults() {
    }
}
