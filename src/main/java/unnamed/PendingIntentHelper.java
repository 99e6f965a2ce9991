package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Checks around the PendingIntents the app hands to the launcher (the home-screen widget's clicks).
 */
public final class PendingIntentHelper {
    private PendingIntentHelper() {
    }

    /** An intent meant for one of the app's own components names the app's package. */
    public static void prepareIntent(Context context, int requestCode, Intent intent, int flags) {
        if (intent.getComponent() == null && intent.getPackage() == null) {
            intent.setPackage(context.getPackageName());
        }
    }

    /** A PendingIntent the system would not give is a broken widget: say so. */
    public static void checkPendingIntent(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
        if (pendingIntent == null) {
            throw new IllegalStateException("no PendingIntent for " + intent);
        }
    }
}
