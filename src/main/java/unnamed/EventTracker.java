package unnamed;

import android.content.Context;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

/** Sends a named user event to the statistics service, when the app has one. */
public class EventTracker {

    public static void event(Context context, String eventName) {
        StatService service = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.event(eventName);
        }
    }

    public static void trackEvent(Context context, String eventName) {
        event(context, eventName);
    }
}
