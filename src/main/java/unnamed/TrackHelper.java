package unnamed;

import android.content.Context;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

/** Sends a named user event with its values to the statistics service, when the app has one. */
public class TrackHelper {

    public static void trackEvent(Context context, String eventName, Map<String, String> params) {
        StatService service = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.eventObjectMap(eventName, new java.util.HashMap<String, Object>(params));
        }
    }
}
