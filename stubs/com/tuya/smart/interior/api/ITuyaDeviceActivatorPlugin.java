// Stand-in for the cloud SDK's com.tuya.smart.interior.api.ITuyaDeviceActivatorPlugin (not in the first commit):
// the SDK plugin that hands out the device activators.
package com.tuya.smart.interior.api;

import com.tuya.smart.home.sdk.api.ITuyaDeviceActivator;

public interface ITuyaDeviceActivatorPlugin {
    ITuyaDeviceActivator getActivatorInstance();
}
