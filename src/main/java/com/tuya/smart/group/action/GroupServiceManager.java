/*
 * Tells the registered device service that a group with the given id was added, and does nothing
 * when no such service is found in the micro-service registry.
 */
package com.tuya.smart.group.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;

public class GroupServiceManager {


    public static void onGroupAdd(long groupId) {
        AbsDeviceService service = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (service != null) {
            service.onGroupAdd(groupId);
        }
    }
}
