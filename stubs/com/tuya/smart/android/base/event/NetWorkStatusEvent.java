// Stand-in for the cloud SDK's com.tuya.smart.android.base.event.NetWorkStatusEvent (not in the first commit).
package com.tuya.smart.android.base.event;

public interface NetWorkStatusEvent {
    void onEvent(NetWorkStatusEventModel eventModel);
}
