// Stand-in for the cloud SDK type com.tuya.smart.interior.device.ITuyaDeviceDpChangeListener (not in the first commit).
package com.tuya.smart.interior.device;

public interface ITuyaDeviceDpChangeListener {
    void onDpChanged(String devId, String dpStr, boolean isLan);
}
