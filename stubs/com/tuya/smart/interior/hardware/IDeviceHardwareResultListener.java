// Stand-in for the cloud SDK's com.tuya.smart.interior.hardware.IDeviceHardwareResultListener (not in the first
// commit): the end of a direct AP configuration: the device's answer, or an error.
package com.tuya.smart.interior.hardware;

public interface IDeviceHardwareResultListener {
    void onError(String errorCode, String errorMsg);

    void onSuccess(String data);
}
