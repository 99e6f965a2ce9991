// Stand-in for the cloud SDK's com.tuya.smart.interior.device.IDeviceHardwareResponseListener (not in the first
// commit): told a device's reply frame on the LAN.
package com.tuya.smart.interior.device;

public interface IDeviceHardwareResponseListener {
    void onResponse(String devId, int frameType, boolean success, byte[] data);
}
