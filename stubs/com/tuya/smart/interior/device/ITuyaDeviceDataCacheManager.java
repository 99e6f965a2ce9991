// Stand-in for the cloud SDK's com.tuya.smart.interior.device.ITuyaDeviceDataCacheManager (not in the first
// commit): the data points the SDK keeps for a device.
package com.tuya.smart.interior.device;

import java.util.Map;

public interface ITuyaDeviceDataCacheManager {
    Map<String, Object> getDps(String devId);
}
