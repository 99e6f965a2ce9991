// Stand-in for the cloud SDK's com.tuya.smart.sdk.api.ITuyaDeviceListManager (not in the first commit): LAN
// frames to a gateway of the home and the listeners of its replies. The stand-in devices do not answer LAN
// frames: a frame to a device of the store is accepted, to an unknown one refused.
package com.tuya.smart.sdk.api;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.interior.device.IDeviceHardwareResponseListener;

public interface ITuyaDeviceListManager {
    void lanControl(String devId, JSONObject data, int frameType, IResultCallback callback);

    void registerDeviceHardwareResponseListener(int frameType, IDeviceHardwareResponseListener listener);

    void unRegisterDeviceHardwareResponseListener(IDeviceHardwareResponseListener listener);
}
