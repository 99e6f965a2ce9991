package com.tuya.iotfusion.sdk.scene.presenter;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

/**
 * Sends data points to one Tuya device, as a local scene task asks.
 */
public class TuyaDeviceControl {

    /**
     * dps maps dp ids to values, e.g. {"1": true}; the outcome comes back through callback.
     */
    public void sendCommand(String devId, Map<String, Object> dps, IResultCallback callback) {
        TuyaHomeSdk.newDeviceInstance(devId).publishDps(JSON.toJSONString(dps), callback);
    }
}
