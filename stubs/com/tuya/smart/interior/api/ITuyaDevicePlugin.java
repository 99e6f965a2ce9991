// Stand-in for the cloud SDK type com.tuya.smart.interior.api.ITuyaDevicePlugin (not in the first commit): the SDK's device plugin.
package com.tuya.smart.interior.api;

import com.tuya.smart.interior.device.ITuyaDevListCacheManager;
import com.tuya.smart.interior.device.ITuyaDeviceDataInstance;
import com.tuya.smart.interior.device.ITuyaDeviceOperate;
import com.tuya.smart.interior.device.ITuyaSmartDevice;
import com.tuya.smart.sdk.api.ITuyaDevice;

public interface ITuyaDevicePlugin {
    ITuyaSmartDevice getSyteNoDeviceInstance();

    ITuyaDeviceDataInstance getDataInstance();

    ITuyaDevListCacheManager getDevListCacheManager();

    ITuyaDeviceOperate getDeviceOperate();

    ITuyaDevice newDeviceInstance(String devId);
}
