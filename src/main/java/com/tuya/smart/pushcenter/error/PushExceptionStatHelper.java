/*
 * Sends a push_exception event to StatService, found through the service manager. Extra values
 * come first, then errorCode and errorMsg.
 */
package com.tuya.smart.pushcenter.error;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/** Reports a push channel's failure (code, message, extra values) to the statistics service, if one is there. */
public class PushExceptionStatHelper {
    public static final String EVENT_PUSH_EXCEPTION = "push_exception";

    public static void statException(String errorCode, String errorMsg, Map<String, String> extra) {
        StatService statService = (StatService) MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());
        // Without a statistics service the failure is not reported.
        if (statService == null) {
            return;
        }
        // The extras are copied into a new map, so the caller's map is never changed.
        Map<String, String> values = new HashMap<>();
        if (extra != null) {
            values.putAll(extra);
        }
        // These are put after the extras, so an extra named errorCode or errorMsg is overwritten.
        values.put("errorCode", errorCode);
        values.put("errorMsg", errorMsg);
        statService.event(EVENT_PUSH_EXCEPTION, values);
    }
}
