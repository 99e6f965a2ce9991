/*
 * Listeners sit in two copy-on-write lists. A listener may unregister itself while an event is
 * being sent, and the loop still runs over the list as it was when it began. Events are sent on
 * the caller's thread. Only the completed-home event also goes to the SDK event bus, after every
 * listener has been called.
 */
package com.tuya.smart.family;

import android.app.Activity;

import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.api.listener.OnFamilyCompleteListener;
import com.tuya.smart.family.api.listener.OnLeaveFamilyListener;
import com.tuya.smart.family.event.CompleteFamilyEventModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ActivityStackUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners for completed and left homes and tells them; a completed home is also
 * posted on the event bus for the family screens.
 */
public class FamilyBusinessServiceImpl extends AbsFamilyBusinessService {
    public final List<OnFamilyCompleteListener> completeListeners = new CopyOnWriteArrayList<>();
    public final List<OnLeaveFamilyListener> leaveListeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerFamilyCompleteListener(OnFamilyCompleteListener listener) {
        // Null is ignored, and so is a listener already present (by equals), so registering the
        // same listener twice does not get it called twice.
        if (listener != null && !completeListeners.contains(listener)) {
            completeListeners.add(listener);
        }
    }

    @Override
    public void unregisterFamilyCompleteListener(OnFamilyCompleteListener listener) {
        // Removing a listener that was never registered leaves the list unchanged.
        completeListeners.remove(listener);
    }

    @Override
    public void registerLeaveFamilyListener(OnLeaveFamilyListener listener) {
        if (listener != null && !leaveListeners.contains(listener)) {
            leaveListeners.add(listener);
        }
    }

    @Override
    public void unregisterLeaveFamilyListener(OnLeaveFamilyListener listener) {
        leaveListeners.remove(listener);
    }

    @Override
    public void sendFamilyCompleteEvent(long homeId, String name, double lon, double lat, String geoName, List<String> rooms) {
        // Listeners never see a null room list, and all of them get the same list object.
        List<String> names = rooms == null ? new ArrayList<String>() : rooms;
        for (OnFamilyCompleteListener listener : completeListeners) {
            listener.onFamilyUpdated(homeId, name, lon, lat, geoName, names);
        }
        // The event is posted only after all listeners have returned, and it carries just the home
        // id.
        TuyaSdk.getEventBus().post(new CompleteFamilyEventModel(homeId));
    }

    @Override
    public void sendLeaveFamilyEvent(long homeId) {
        for (OnLeaveFamilyListener listener : leaveListeners) {
            listener.onLeaveFamily(homeId);
        }
    }

    @Override
    public boolean noFamilyActivityInTop() {
        Activity activity = ActivityStackUtil.getForeActivity();
        // This is false when there is no foreground Activity, since instanceof is false for null.
        return activity instanceof NoFamilyActivity;
    }
}
