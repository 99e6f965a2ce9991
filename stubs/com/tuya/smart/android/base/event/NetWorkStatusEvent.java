// Stand-in for the cloud SDK type com.tuya.smart.android.base.event.NetWorkStatusEvent (not in the first commit); called members only.
package com.tuya.smart.android.base.event;

public interface NetWorkStatusEvent {
}
