/*
 * Single shared entry point for the scene-related components of a home. Event recording, geofence
 * and scene objects are each produced by forwarding the home id to the matching implementation's
 * newInstance. Unlike the other SDK entry points, these methods take a boxed Long and pass it on
 * unchanged, without unboxing it here.
 */
package com.tuya.smart.optimus.security.base.sdk;

import com.tuya.smart.optimus.security.base.api.ITuyaSecuritySceneSdk;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityEventRecording;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityGeofence;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityScene;
import com.tuya.smart.optimus.security.base.sdk.impl.TuyaSecurityEventRecording;
import com.tuya.smart.optimus.security.base.sdk.impl.TuyaSecurityGeofence;
import com.tuya.smart.optimus.security.base.sdk.impl.TuyaSecurityScene;

public class TuyaSecuritySceneSdk implements ITuyaSecuritySceneSdk{

    public static TuyaSecuritySceneSdk getInstance(){
        return TuyaSecuritySceneSdkHolder.instance;
    }

    @Override
    public ITuyaSecurityEventRecording newEventRecordingInstance(Long homeId){
        return TuyaSecurityEventRecording.newInstance(homeId);
    }

    @Override
    public ITuyaSecurityGeofence newGeofenceInstance(Long homeId){
        return TuyaSecurityGeofence.newInstance(homeId);
    }

    @Override
    public ITuyaSecurityScene newSceneInstance(Long homeId){
        return TuyaSecurityScene.newInstance(homeId);
    }

    private TuyaSecuritySceneSdk(){}

    public static class TuyaSecuritySceneSdkHolder{
        /**
         * Initialized once, on first use of the holder, which makes getInstance lazy without any
         * locking.
         */
        public static TuyaSecuritySceneSdk instance = new TuyaSecuritySceneSdk();
    }
}
