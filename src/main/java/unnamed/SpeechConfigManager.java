package unnamed;

import android.content.Context;

/**
 * Whether the app offers the speech assistant. No speech module is part of this app's sources, so
 * it does not.
 */
public final class SpeechConfigManager {
    private static SpeechConfigManager sInstance;

    private SpeechConfigManager() {
    }

    public static synchronized SpeechConfigManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SpeechConfigManager();
        }
        return sInstance;
    }

    public boolean isSupportSpeech() {
        return false;
    }
}
