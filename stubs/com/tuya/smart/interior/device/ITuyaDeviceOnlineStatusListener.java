// Stand-in for the cloud SDK type com.tuya.smart.interior.device.ITuyaDeviceOnlineStatusListener (not in the first commit).
package com.tuya.smart.interior.device;

public interface ITuyaDeviceOnlineStatusListener {
    void onDeviceOnlineStatus(String devId, boolean online);
}
