/*
 * The home page uses this interface for alarm and entrance checks, answered through listeners, and
 * for jumps to the security and SOS screens. It also tests whether a message's data map is a
 * security alarm for a given home id. It hands out the lifecycle and tab logic for the home and
 * scene fragments, and lets listeners follow the icon's visibility.
 */
package com.tuya.smart.homepage.security.api;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener;
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener;

import java.util.Map;

/**
 * The home security module as the home page uses it (SecurityPlugin).
 */
public interface SecurityApi {

    void checkHomeSecurityAlarm(long homeId, OnAlarmStatusListener listener);

    void checkHomeSecurityEntrance(long homeId, OnResultCallbackListener listener);

    void gotoHomeSecurity(Context context);

    void gotoHomeSecuritySos(Context context);

    boolean isHomeSecurityAlarmMessage(long homeId, Map<String, Object> data);

    AbsHomeSecurityLogic provideHomeSecurityLogic(Fragment fragment);

    AbsHomeSecurityLogic provideSceneSecurityLogic(Fragment fragment);

    void registerSecurityIconVisibilityListener(VisibilityListener listener);

    void unregisterSecurityIconVisibilityListener(VisibilityListener listener);
}
