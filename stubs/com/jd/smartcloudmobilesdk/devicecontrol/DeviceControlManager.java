// Stand-in for the JD smart-cloud mobile SDK type com.jd.smartcloudmobilesdk.devicecontrol.DeviceControlManager (not served by any
// registry): only its listener type of a device detail load is named here.
package com.jd.smartcloudmobilesdk.devicecontrol;

import com.jd.smartcloudmobilesdk.devicecontrol.model.Result;

public class DeviceControlManager {
    public interface OnDeviceDataLoadListener {
        void onDetailLoad(Result result);

        void onLoadFailure(String response);
    }
}
