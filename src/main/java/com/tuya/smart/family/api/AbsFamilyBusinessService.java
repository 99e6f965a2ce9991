package com.tuya.smart.family.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.family.api.listener.OnFamilyCompleteListener;
import com.tuya.smart.family.api.listener.OnLeaveFamilyListener;

import java.util.List;

/**
 * The family module's business service: who is told when a home is completed or left, and
 * whether the no-home screen is showing.
 */
public abstract class AbsFamilyBusinessService extends MicroService {

    public abstract void registerFamilyCompleteListener(OnFamilyCompleteListener listener);

    public abstract void unregisterFamilyCompleteListener(OnFamilyCompleteListener listener);

    public abstract void registerLeaveFamilyListener(OnLeaveFamilyListener listener);

    public abstract void unregisterLeaveFamilyListener(OnLeaveFamilyListener listener);

    public abstract void sendFamilyCompleteEvent(long homeId, String name, double lon, double lat, String geoName, List<String> rooms);

    public abstract void sendLeaveFamilyEvent(long homeId);

    public abstract boolean noFamilyActivityInTop();
}
