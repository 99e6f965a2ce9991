// Stand-in for the cloud SDK type com.tuya.smart.interior.device.ITuyaDevListCacheManager (not in the first commit): the devices' data-point codes.
package com.tuya.smart.interior.device;

import java.util.Map;

public interface ITuyaDevListCacheManager {
    Map<String, Object> getDpCodes(String devId);
}
