package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Records the broadcasts a receiver gets in the log.
 */
public final class BroadcastTracker {
    public static final String TAG = "BroadcastTracker";

    private BroadcastTracker() {
    }

    public static void trackReceive(BroadcastReceiver receiver, Context context, Intent intent) {
        LogUtil.d(TAG, receiver.getClass().getName() + " " + (intent == null ? null : intent.getAction()));
    }
}
