/*
 * Writes debug log lines for broadcasts received and pending intents built; nothing is changed or
 * sent.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.api.logger.LogUtil;

/**
 * Logs broadcasts and pending intents the app makes and gets.
 */
public final class IntentHelper {
    private static final String TAG = "IntentHelper";

    private IntentHelper() {
    }

    public static void logBroadcastReceive(BroadcastReceiver receiver, Context context, Intent intent) {
        // Logs the receiver's simple class name and the intent; the context is not used.
        LogUtil.d(TAG, receiver.getClass().getSimpleName() + " <- " + intent);
    }

    public static void logPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        LogUtil.d(TAG, "pending " + requestCode + " " + intent + " flags " + flags);
    }

    /**
     * Logs the PendingIntent beside its intent; the context, request code and flags are left out.
     */
    public static void logPendingIntentCreated(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
        LogUtil.d(TAG, "created " + pendingIntent + " for " + intent);
    }
}
