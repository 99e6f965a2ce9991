package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Records the broadcasts a screen's receiver gets in the log.
 */
public final class ReceiverTracker {
    private ReceiverTracker() {
    }

    public static void track(BroadcastReceiver receiver, Context context, Intent intent) {
        BroadcastTracker.trackReceive(receiver, context, intent);
    }
}
