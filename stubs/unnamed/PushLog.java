// Stand-in for OPPO's (HeyTap) push SDK log under the name unnamed.PushLog that unnamed.IntentDispatcher uses (not
// served): a debug line in Android's log.
package unnamed;

import android.util.Log;

public final class PushLog {
    public static void log(String message) {
        Log.d("PushLog", message);
    }
}
