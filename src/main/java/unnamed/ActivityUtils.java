package unnamed;

import android.app.Activity;

/** Closing a page (the bind-auth page's "cancel" and back). */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static void finish(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
