package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Records each traced broadcast in the log with its receiver and action.
 */
public class BroadcastTracer {

    public static final String TAG = "BroadcastTracer";

    public static void trace(BroadcastReceiver receiver, Context context, Intent intent) {
        LogUtil.d(TAG, receiver.getClass().getName() + " " + (intent == null ? null : intent.getAction()));
    }
}
