// Stand-in for the zh partner SDK's logger unnamed.ZhLog (not in the first commit): debug and error lines
// to the Android log.
package unnamed;

import android.util.Log;

public final class ZhLog {
    private ZhLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
