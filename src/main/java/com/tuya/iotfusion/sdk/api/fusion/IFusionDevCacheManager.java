/*
 * Contract for a store of fusion devices and products. Response beans go in through addDev,
 * addProduct, saveDevList and saveProductList. Lookups come out by fusion device id, third-party
 * device id or product id, as FusionDeviceBean, FusionDevRespBean or FusionProductBean. It also
 * maps between the two id spaces, lists and removes a gateway's sub-devices, and converts response
 * beans and platform DeviceBean objects into FusionDeviceBean.
 */
package com.tuya.iotfusion.sdk.api.fusion;

import com.tuya.iotfusion.api.device.FusionUiInfo;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IFusionDevCacheManager {

    void addDev(FusionDevRespBean bean);

    void addProduct(FusionProductResBean fusionProductBean);

    FusionDeviceBean getDeviceBeanByFusionDevId(String devId);

    FusionDeviceBean getDeviceBeanByThirdDevId(String thirdDevId);

    /**
     * 仅从融合设备缓存中获取设备
     *
     * @param devId
     */
    FusionDeviceBean getDeviceBeanOnlyInFusionCache(String devId);

    /**
     * Returns the raw response bean, whereas getDeviceBeanByFusionDevId returns a
     * FusionDeviceBean.
     */
    FusionDevRespBean getFusionDevByFusionDevId(String devId);

    FusionDevRespBean getFusionDevByThirdDevId(String thirdDevId);

    String getFusionDevId(String thirdDevId);

    /**
     * @param devId fusionDevId 和 thirdDevId 均可
     */
    String getFusionPid(String devId);

    FusionProductBean getProductBean(String pid);

    FusionProductBean getProductBeanByFusionDevId(String devId);

    FusionProductBean getProductBeanByThirdDevId(String thirdDevId);

    FusionProductBean getProductBeanByThirdPId(String thirdPid);

    List<FusionDeviceBean> getSubDevices(String parentId);

    String getThirdDevId(String devId);

    /**
     * 通过设备 id 获取uiInfo数据
     *
     * @param devId tuya 或其他类型设备 id
     */
    FusionUiInfo getUiInfoByDevId(String devId);

    void onDestroy();

    void removeDevice(String devId);

    List<String> removeSubDevices(String gatewayId);

    void saveDevList(List<FusionDevRespBean> devList);

    void saveProductList(List<FusionProductResBean> productList);

    //#################### other ####################

    FusionDeviceBean transFuResDevToFuDev(FusionDevRespBean beans);

    /**
     * @param bean tuya device
     */
    FusionDeviceBean transTyDevToFuDev(DeviceBean bean);

}
