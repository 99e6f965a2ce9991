/*
 * Process-wide singleton holding the home id and listener for one device-activation flow.
 * startAction stores both and opens the "config_device" route. Later success, panel and room
 * callbacks are forwarded to that listener, and are dropped while it is null. getCurrentHomeId
 * prefers the family service's current home and falls back to the stored id.
 */
package com.tuya.smart.activator.config.api;

import android.app.Activity;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import java.util.List;

public class TuyaDeviceActivatorImpl {

    public static final long NONE_FAMILY_ID = 0L;

    /**
     * Fallback home id, replaced on every startAction call.
     */
    public long currentHomeId = NONE_FAMILY_ID;

    public ITuyaDeviceActiveListener listener;

    /**
     * Holder class, so the instance is built on the first getInstance call.
     */
    public static class SingletonClassInstance {
        public static final TuyaDeviceActivatorImpl instance = new TuyaDeviceActivatorImpl();
    }

    public static TuyaDeviceActivatorImpl getInstance() {
        return SingletonClassInstance.instance;
    }

    /**
     * Each call replaces the previous listener; only the latest listener receives callbacks.
     */
    public void startAction(Activity context, long familyId, ITuyaDeviceActiveListener listener) {
        this.currentHomeId = familyId;
        this.listener = listener;

        UrlRouter.execute(UrlRouter.makeBuilder(context, "config_device"));
    }

    public void activeDeviceSuccess(List<String> devIds) {
        if (listener != null) {
            listener.onDevicesAdd(devIds);
        }
    }

    public void openDevicePanel(String devId) {
        if (listener != null) {
            listener.onOpenDevicePanel(devId);
        }
    }

    public long getCurrentHomeId() {
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = familyService != null ? familyService.getCurrentHomeId() : NONE_FAMILY_ID;
        // 0 means the family service is missing or has no current home. For example, a service
        // returning 0 after startAction(…, 42, …) gives 42.
        if (homeId == 0) {
            homeId = currentHomeId;
        }
        return homeId;
    }

    public void refreshRoomData() {
        if (listener != null) {
            listener.onRoomDataUpdate();
        }
    }

}
