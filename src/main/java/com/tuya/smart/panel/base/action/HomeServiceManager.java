package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.homepage.api.AbsHomepageService;

/**
 * Tells the home page service that a device or group changed room; dropped when none is registered.
 */
public class HomeServiceManager {

    public static void onRoomRelationChanged() {
        AbsHomepageService service = (AbsHomepageService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (service != null) {
            service.onRoomRelationChanged();
        }
    }
}
