// Stand-in for the cloud SDK type com.tuya.smart.interior.api.ITuyaDevicePlugin (not in the first commit); called members only.
package com.tuya.smart.interior.api;

public interface ITuyaDevicePlugin {
}
