package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.syteno.stencil.component.media.PlayMediaEnum;

/**
 * Plays the app's sounds (the doorbell's ring) on the phone's sound of that kind, and stops them.
 */
public final class MediaPlaybackHelper {
    private static MediaPlayer player;

    private MediaPlaybackHelper() {
    }

    /**
     * on starts the kind's sound (looping when loop), replacing what plays; off stops it.
     */
    public static synchronized void controlAudioState(Context context, boolean on, boolean loop, PlayMediaEnum media) {
        releaseAudio(context);
        if (!on || context == null) {
            return;
        }
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setDataSource(context, Uri.parse(media.medialFile));
            mp.setLooping(loop);
            mp.prepare();
            mp.start();
            player = mp;
        } catch (Exception e) {
            if (mp != null) {
                mp.release();
            }
            // the phone has no sound of this kind: nothing rings
        }
    }

    public static synchronized void releaseAudio(Context context) {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Plays the kind's sound (on, looped as asked). */
    public static void start(Context context, boolean on, boolean loop, PlayMediaEnum media) {
        controlAudioState(context, on, loop, media);
    }

    public static void stop(Context context) {
        releaseAudio(context);
    }
}
