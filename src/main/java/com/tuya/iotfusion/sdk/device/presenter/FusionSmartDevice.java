/*
 * Lazily created singleton that resolves a device ID to a FusionDeviceBean. It prefers the fusion
 * device cache for devices from non-Tuya channels and otherwise converts the Tuya SDK's own device
 * bean.
 */
package com.tuya.iotfusion.sdk.device.presenter;

import com.tuya.iotfusion.api.device.IFusionDeviceListManager;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.device.fusion.FusionDevCacheManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class FusionSmartDevice implements IFusionDeviceListManager {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile FusionSmartDevice mFusionSmartDevice;

    public static FusionSmartDevice getInstance(){
        if (null == mFusionSmartDevice){
            synchronized (FusionSmartDevice.class){
                if (mFusionSmartDevice == null){
                    mFusionSmartDevice = new FusionSmartDevice();
                }
            }
        }
        return mFusionSmartDevice;
    }

    public FusionSmartDevice() {

    }


    @Override
    public List<FusionDeviceBean> getDevList() {
        return null;
    }

    @Override
    public FusionDeviceBean getDev(String devId) {

        FusionDevRespBean fusionDevRespBean = FusionDevCacheManager.getInstance().getFusionDevByThirdDevId(devId);
        // A cached entry with channel "tuya", or no cached entry, takes the Tuya SDK path; any
        // other channel, including null, is converted from the cache entry.
        if (fusionDevRespBean != null && !"tuya".equals(fusionDevRespBean.getChannel())) {
            return FusionDevCacheManager.getInstance().transFuResDevToFuDev(fusionDevRespBean);
        } else {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // A device unknown to the Tuya SDK yields null without another cache lookup.
            if (deviceBean == null){
                return null;
            }
            FusionDeviceBean fusionDeviceBean =  FusionDevCacheManager.getInstance().transTyDevToFuDev(deviceBean);
            if (fusionDeviceBean != null) {
                return fusionDeviceBean;
            }
            // If conversion yields null, this falls back to the cache lookup by the same
            // third-party device ID.
            return FusionDevCacheManager.getInstance().getDeviceBeanByThirdDevId(devId);
        }
    }

}
