// Stand-in for the cloud SDK's com.tuya.smart.home.sdk.api.ITuyaDeviceActivator (not in the first commit): the
// activators of the device plugin; the Matter library asks it for a gateway's Thread sub-device search.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;

public interface ITuyaDeviceActivator {
    ITuyaActivator newGwThreadSubDevActivator(TuyaGwSubDevActivatorBuilder builder);
}
