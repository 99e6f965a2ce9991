/*
 * Logs at debug level the simple class name of the receiver that got a broadcast, together with
 * the broadcast's action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Logs the broadcasts a receiver gets.
 */
public final class ReceiverTracer {
    private ReceiverTracer() {
    }

    public static void traceOnReceive(BroadcastReceiver receiver, Context context, Intent intent) {
        // A null intent is logged as "null"; a null receiver would throw.
        LogUtil.d("ReceiverTracer", receiver.getClass().getSimpleName() + " <- " + (intent == null ? null : intent.getAction()));
    }
}
