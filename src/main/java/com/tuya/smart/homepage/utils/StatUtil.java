package com.tuya.smart.homepage.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

/**
 * Sends a statistics event of the home page through the stat service, when there is one.
 */
public final class StatUtil {
    private StatUtil() {
    }

    public static void setStatEvent(String eventId) {
        StatService service = MicroContext.findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.event(eventId);
        }
    }
}
