package unnamed;

import android.content.Context;

/** Event tracker for "event_" names (obfuscated name kept from its callers). */
public class qc2 {

    public static void d(Context context, String eventName) {
        EventTracker.event(context, eventName);
    }
}
