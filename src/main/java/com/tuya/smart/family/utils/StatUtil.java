/*
 * Sends analytics events through the StatService found in MicroContext's service manager; when no
 * such service is registered, the event is silently dropped.
 */
package com.tuya.smart.family.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public final class StatUtil {

    //退出家庭
    public static final String EVENT_REMOVE_FAMILY = "169621c7b598485c8527d59ae0e6f323";
    //点击转让管理员
    public static final String EVENT_TRANSFER_OWNER = "5b4d42aad6c52fb01da95477eb5eefe1";
    //转让管理员弹窗确定按钮
    public static final String EVENT_TRANSFER_OWNER_CONFITM = "6f3307b1614db9d2ce7f610b5af60d7d";

    /**
     * Attaches the family and member ids under the keys homeId and memberId; a null id is stored
     * as a null map value.
     */
    public static void setFamilyStatEvent(String event, Long familyId, Long memberId) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            Map<String, Object> values = new HashMap<>();
            values.put("homeId", familyId);
            values.put("memberId", memberId);
            statService.eventObjectMap(event, values);
        }
    }

    /**
     * Sends just the event name, with no attached values.
     */
    public static void setStatEvent(String event) {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(event);
        }
    }
}
