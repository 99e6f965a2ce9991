package com.tuya.activator.fusion.sdk.api.ym;

import com.tuya.activator.fusion.sdk.api.ITuyaFusion;
import com.tuya.activator.fusion.sdk.api.callback.ITuyaActivatorResultCallback;
import com.tuya.activator.fusion.sdk.bean.DeviceListBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.smart.android.network.Business;

import java.util.List;

/**
 * YM channel API with the same pairing operations as the JD one.
 */
public interface ITuyaFusionYM extends ITuyaFusion {

    /**
     * 获取设备列表
     *
     * @param listener listener回调
     */
    void getDeviceList(Business.ResultListener<DeviceListBean> listener);


    /**
     * 发现设备
     *
     * @param uuid      uuid
     * @param activeKey activeKey
     * @param callback  配网回调
     */
    void activatorStartWiFiScan(String uuid, String activeKey, ITuyaActivatorResultCallback<List<FusionDevRespBean>> callback);

    /**
     * 配网
     *
     * @param uuid         uuid
     * @param ssid         ssid
     * @param password     password
     * @param activatorKey activatorKey
     * @param callback     配网回调
     */
    void activatorSoftApConfig(String uuid, String ssid, String password, String activatorKey, ITuyaActivatorResultCallback<List<FusionDevRespBean>> callback);

    /**
     * activatorStopConfig
     */
    void activatorStopConfig();
}
