package com.tuya.smart.message.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/** Reports a message-center event to the statistics service, when one is registered. */
public class StatUtils {

    public static void event(String eventId, Map<String, String> values) {
        StatService service = (StatService) MicroContext.findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.eventObjectMap(eventId, new HashMap<String, Object>(values));
        }
    }
}
