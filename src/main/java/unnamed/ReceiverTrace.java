package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Logs each broadcast a receiver of the app gets.
 */
public final class ReceiverTrace {
    private ReceiverTrace() {
    }

    public static void trace(Object receiver, Context context, Intent intent) {
        LogUtil.d("ReceiverTrace", receiver.getClass().getName() + " <- " + (intent == null ? null : intent.getAction()));
    }
}
