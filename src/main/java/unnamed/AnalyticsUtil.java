package unnamed;

import android.content.Context;

/** Sends a named user event to the statistics service, when the app has one. */
public class AnalyticsUtil {

    public static void trackEvent(Context context, String eventName) {
        EventTracker.event(context, eventName);
    }
}
