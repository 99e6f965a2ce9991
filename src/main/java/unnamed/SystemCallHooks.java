package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Hooks around the system calls that post notifications and hand out broadcast PendingIntents, where
 * a call monitor would record them; this app installs no monitor, so they do nothing.
 */
public final class SystemCallHooks {
    private SystemCallHooks() {
    }

    public static void beforeGetBroadcast(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void afterGetBroadcast(PendingIntent result, Context context, int requestCode, Intent intent, int flags) {
    }

    public static void afterNotify(NotificationManager manager, int id, Notification notification) {
    }
}
