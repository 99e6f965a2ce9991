/*
 * Looks up the family service through the microservice manager by its interface name and returns
 * its current home id, or 0 when no such service is registered.
 */
package com.tuya.smart.camera.base.utils;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

/**
 * The current home of the family service, 0 without one.
 */
public class FamilyManagerUtils {
    public static long getCurrentHomeId() {
        AbsFamilyService service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        return service == null ? 0 : service.getCurrentHomeId();
    }
}
