/*
 * Operates one non-mesh device through a fusion SDK device instance created for its device id:
 * commands go straight to that instance, this manager registers as its device listener at
 * construction, and on destroy the listener is removed before the instance is released.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevice;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public class OperateAndStatusWifiDevManager extends OperateAndStatusDevManager {

    public static final String TAG = "OperateAndStatusDevManager";

    public IFusionDevice mFusionDevice;

    /**
     * Whatever the parameter name says, this is the device status listener handed to the base
     * class.
     */
    public OperateAndStatusWifiDevManager(DeviceBean dataCache, OnDeviceStatusListener onGroupStatusListener) {
        super(dataCache, onGroupStatusListener);
        mFusionDevice = FusionSdk.newFusionDeviceInstance(dataCache.getDevId());
        register(dataCache);
    }

    @Override
    public void onDestroy() {
        mFusionDevice.unRegisterDevListener();
        mFusionDevice.onDestroy();
    }

    @Override
    public void publishDps(String dpStr, IResultCallback publishCallback) {
        mFusionDevice.publishDps(dpStr, publishCallback);
    }

    @Override
    public void register(DeviceBean deviceBean) {
        mFusionDevice.registerDevListener(this);
    }


}
