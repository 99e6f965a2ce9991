package com.tuya.activator.fusion.sdk.api;

import com.tuya.activator.fusion.sdk.bean.FusionDeviceInfoBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

/**
 * Operations shared by all third-party channels: product info, device removal, token checks and
 * revocation. Every result arrives through a callback.
 */
public interface ITuyaFusion {

    /**
     * 获取ProductKey产品描述
     *
     * @param productKey 产品Id
     * @param listener   监听回调
     */
    void getProductDec(String productKey, Business.ResultListener<FusionDeviceInfoBean> listener);


    /**
     * 删除第三方设备
     *
     * @param devId       [拓展]用于重置第三方的唯一标识
     * @param fusionDevId [必传]涂鸦在融合平台的唯一标识
     * @param callback    回调
     */
    void removeDevice(String devId, String fusionDevId, ITuyaResultCallback<String> callback);

    /**
     * 检查账号授权是否过期
     *
     * @param callback 回调
     */
    void checkAccountToken(ITuyaResultCallback<Boolean> callback);

    /**
     * 检查设备授权是否过期
     *
     * @param devId    涂鸦在融合平台的唯一标识
     * @param callback 回调
     */
    void checkDeviceToken(String devId, ITuyaResultCallback<Boolean> callback);

    /**
     * 主动废除当前账号授权
     *
     * @param callback callback
     */
    void cancelToken(ITuyaResultCallback<Boolean> callback);

}
