package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Logs each broadcast a receiver of the app gets.
 */
public class BroadcastTracer {
    private static final String TAG = "BroadcastTracer";

    public static void trace(BroadcastReceiver receiver, Context context, Intent intent) {
        Log.d(TAG, receiver.getClass().getName() + " " + (intent != null ? intent.getAction() : null));
    }
}
