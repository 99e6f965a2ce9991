/*
 * Builds an ExoPlayer through SimpleExoPlayer.Builder, setting only the track selector so every
 * other component keeps the builder's default.
 */
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;

/** Makes an ExoPlayer with the given track selector. */
public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /**
     * Each call makes a new player, which the caller owns and must release.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
    }
}
