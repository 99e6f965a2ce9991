package unnamed;

import android.content.Context;
import android.util.Log;

/** Writes an unexpected state the app met to the log. */
public final class ErrorLogger {
    public static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public static void log(Context context, Throwable throwable) {
        Log.w(TAG, throwable.getMessage(), throwable);
    }
}
