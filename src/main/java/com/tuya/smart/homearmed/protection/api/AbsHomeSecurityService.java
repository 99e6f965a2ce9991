package com.tuya.smart.homearmed.protection.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener;
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener;

import java.util.Map;

/**
 * The home security module as other modules (the home page's security entrance) use it.
 */
public abstract class AbsHomeSecurityService extends MicroService {
    public abstract void checkHomeSecurityAlarm(long homeId, OnAlarmStatusListener listener);

    public abstract void checkHomeSecurityEntrance(long homeId, OnResultCallbackListener listener);

    public abstract void gotoHomeSecurity(Context context);

    public abstract void gotoHomeSecuritySos(Context context);

    public abstract boolean isHomeSecurityAlarmMessage(long homeId, Map<String, Object> data);
}
