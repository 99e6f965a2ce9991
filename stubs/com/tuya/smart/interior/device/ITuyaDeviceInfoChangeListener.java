// Stand-in for the cloud SDK type com.tuya.smart.interior.device.ITuyaDeviceInfoChangeListener (not in the first commit).
package com.tuya.smart.interior.device;

public interface ITuyaDeviceInfoChangeListener {
    void onDeviceInfoUpdate(String devId);
}
