// Stand-in for the cloud SDK's com.tuya.sdk.hardware.HardwareResponseListener (not in the first commit): told of each
// frame a LAN device answers, and of its online state.
package com.tuya.sdk.hardware;

import com.tuya.sdk.hardware.bean.HResponse;

public interface HardwareResponseListener extends HardwareUpdateListener {
    void onDevResponse(HResponse response);
}
