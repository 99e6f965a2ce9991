/*
 * Declares three factories, each taking the home id and returning the event-recording, geofence or
 * scene interface for that home.
 */
package com.tuya.smart.optimus.security.base.api;

import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityEventRecording;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityGeofence;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityScene;
import com.tuya.smart.optimus.security.base.sdk.impl.TuyaSecurityEventRecording;
import com.tuya.smart.optimus.security.base.sdk.impl.TuyaSecurityGeofence;
import com.tuya.smart.optimus.security.base.sdk.impl.TuyaSecurityScene;

/** The security SDK's scene entry (TuyaSecuritySceneSdk implements it). */
public interface ITuyaSecuritySceneSdk {
    /**
     * Takes a boxed Long, unlike the primitive long of the message and service entries, so a null
     * home id compiles here.
     */
    ITuyaSecurityEventRecording newEventRecordingInstance(Long homeId);

    ITuyaSecurityGeofence newGeofenceInstance(Long homeId);

    ITuyaSecurityScene newSceneInstance(Long homeId);
}
