/*
 * Asynchronous device and product operations whose results arrive through callbacks. They cover
 * fetching a device, its sub-devices or products, and getAndSave variants that take response beans
 * or ids and return FusionDeviceBean or FusionProductResBean results. Rename, remove, reset and
 * send report only success or failure through IResultCallback.
 */
package com.tuya.iotfusion.sdk.api.fusion;

import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;

public interface IFusionDevModel {

    /**
     * One overload takes an already fetched response bean; the other takes only a device id.
     */
    void getAndSaveDeviceProduct(FusionDevRespBean devBean, ITuyaResultCallback<FusionDeviceBean> callback);

    void getAndSaveDeviceProduct(String devId, ITuyaResultCallback<FusionDeviceBean> callback);

    void getAndSaveDevicesProducts(List<FusionDevRespBean> devList, ITuyaResultCallback<List<FusionDeviceBean>> callback);

    void getAndSaveProduct(List<String> fusionIdList, ITuyaResultCallback<List<FusionProductResBean>> callback);

    void getAndSaveSubDevicesProducts(String gwId, ITuyaResultCallback<List<FusionDeviceBean>> callback);

    void getDevice(String devId, ITuyaResultCallback<FusionDevRespBean> callback);

    void getProducts(List<String> fusionIds, ITuyaResultCallback<List<FusionProductResBean>> callback);

    void getSubDevices(String parentId, ITuyaResultCallback<List<FusionDevRespBean>> callback);

    void removeDevice(String devId, IResultCallback callback);

    void renameDevice(String devId, String name, IResultCallback callback);

    void resetDevice(String devId, IResultCallback callback);

    /**
     * @param dps dps数据，key为dpId/dpCode，value为dp值
     */
    void send(String devId, Map<String, Object> dps, IResultCallback callback);
}
