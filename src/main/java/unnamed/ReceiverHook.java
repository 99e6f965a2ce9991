/*
 * Logs at debug level the simple class name of a receiver and the action of the broadcast it got.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Logs the broadcasts a receiver gets.
 */
public final class ReceiverHook {
    private ReceiverHook() {
    }

    public static void onReceive(BroadcastReceiver receiver, Context context, Intent intent) {
        // A null intent is logged as "null" instead of failing; the receiver itself must not be
        // null.
        LogUtil.d("ReceiverHook", receiver.getClass().getSimpleName() + " <- " + (intent == null ? null : intent.getAction()));
    }
}
