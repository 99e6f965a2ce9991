package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The hooks the code calls around each PendingIntent.getActivity (a place for auditing what the
 * app hands to the system); this app audits nothing there.
 */
public class PendingIntentMonitor {
    public static void beforeGetActivity(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void afterGetActivity(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
    }
}
