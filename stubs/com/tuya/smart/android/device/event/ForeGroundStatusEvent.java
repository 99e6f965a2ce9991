// Stand-in for the cloud SDK's com.tuya.smart.android.device.event.ForeGroundStatusEvent (not in the first commit).
package com.tuya.smart.android.device.event;

public interface ForeGroundStatusEvent {
    void onEvent(ForeGroundStatusModel eventModel);
}
