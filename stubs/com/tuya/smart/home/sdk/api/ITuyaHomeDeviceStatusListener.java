// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener (not in the first commit).
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeDeviceStatusListener {
    void onDeviceDpUpdate(String devId, String dpStr);

    void onDeviceStatusChanged(String devId, boolean online);

    void onDeviceInfoUpdate(String devId);
}
