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

    default com.tuya.smart.android.mqtt.ITuyaMqttChannel getMqttChannelInstance() {
        return com.tuya.smart.home.sdk.TuyaHomeSdk.getMqttChannelInstance();
    }

    /** The data points the SDK keeps for each device. */
    default com.tuya.smart.interior.device.ITuyaDeviceDataCacheManager newTuyaDeviceDataCacheManager() {
        return devId -> {
            com.tuya.smart.sdk.bean.DeviceBean dev = getDevListCacheManager().getDev(devId);
            return dev == null ? null : dev.getDps();
        };
    }
}
