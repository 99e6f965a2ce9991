package unnamed;

import android.util.Log;

/**
 * The JD smart-config client's step log (what was sent and received, checks), to logcat.
 */
public final class AppLogger {
    private static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("JdConfig", message);
    }
}
