package com.tuya.smart.panelcaller.event;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.panelcaller.api.OnPanelOpenListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners that a device's (or group's) panel was opened.
 */
public final class EventSender {
    private static final List<OnPanelOpenListener> LISTENERS = new CopyOnWriteArrayList<>();

    private EventSender() {
    }

    public static void register(OnPanelOpenListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregister(OnPanelOpenListener listener) {
        LISTENERS.remove(listener);
    }

    /** groupId is -1 for a single device; the listeners are given the current home's id. */
    public static void notifyPanelOpen(String devId, long groupId) {
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = absFamilyService.getCurrentHomeId();
        for (OnPanelOpenListener listener : LISTENERS) {
            listener.onOpenPanel(devId, homeId);
        }
    }
}
