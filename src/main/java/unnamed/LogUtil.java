/*
 * Writes debug and warning lines to Android's log; log uses the caller's tag, while logMessage and
 * logException ignore the context and tag with "LogUtil".
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Debug log lines of the app's modules.
 */
public final class LogUtil {

    public static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logMessage(Context context, String message) {
        Log.d(TAG, message);
    }

    public static void logException(Context context, Throwable e) {
        Log.w(TAG, e);
    }
}
