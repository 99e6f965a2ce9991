/*
 * Reports analytics events through the StatService found in the service manager, and silently
 * skips the event when no such service is registered.
 */
package com.tuya.smart.dashboard.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

public final class StatUtil {
    /**
     * Dashboard 页面打开统计的事件 id
     */
    public static final String EVENT_ID_DASHBOARD = "49jzyd5q6gNluU4TMNWfZ";

    public static void setStatEvent(String eventId) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(eventId);
        }
    }
}
