// Stand-in for the cloud SDK type com.tuya.smart.interior.device.ITuyaDeviceInfoChangeListener (not in the first commit); called members only.
package com.tuya.smart.interior.device;

public interface ITuyaDeviceInfoChangeListener {
}
