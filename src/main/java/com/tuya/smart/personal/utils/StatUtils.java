/*
 * Each call looks the StatService up again by interface name; when none is registered, the event
 * is dropped without notice.
 */
package com.tuya.smart.personal.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

/** Sends the personal pages' click statistics to the statistics service, when there is one. */
public class StatUtils {

    public static void event(String eventId) {
        StatService service = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.event(eventId);
        }
    }

    public static void event(String eventId, Map<String, String> map) {
        StatService service = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            // The map must be non-null; it is copied into a HashMap with Object values because
            // eventObjectMap takes that type.
            service.eventObjectMap(eventId, new java.util.HashMap<String, Object>(map));
        }
    }
}
