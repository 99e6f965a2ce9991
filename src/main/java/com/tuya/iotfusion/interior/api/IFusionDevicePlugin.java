/*
 * Declares the device-side plugin: factories that build a new device model, a fusion group or a
 * Zigbee group, and accessors for the device cache, device status and home data managers. Both
 * group factories take a long fusionGroupId. onDestroy is declared with no arguments, and the
 * interface sets no order of calls.
 */
package com.tuya.iotfusion.interior.api;

import com.tuya.iotfusion.sdk.api.fusion.IFusionDevCacheManager;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevModel;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevStatusManager;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroup;
import com.tuya.iotfusion.sdk.api.fusion.IFusionHomeDataManager;
import com.tuya.iotfusion.sdk.api.fusion.IFusionZigbeeGroup;

/**
 * 设备插件
 **/
public interface IFusionDevicePlugin {

    /**
     * 创建一个设备实体类
     * @return IFusionDevModel
     */
    IFusionDevModel newFusionModel();


    /**
     * 获取设备缓存管理类
     */
    IFusionDevCacheManager getFusionDevCacheManager();


    /**
     * 获取数据管理类
     */
    IFusionHomeDataManager getDataInstance();

    /**
     * get fusion status manager, you can get status in device event
     */
    IFusionDevStatusManager getFusionDevStatusManager();


    /**
     * fusion group
     */
    IFusionGroup newGroupInstance(long fusionGroupId);


    void onDestroy();

    /**
     * Takes the same long fusionGroupId as newGroupInstance but returns the Zigbee group type.
     */
    IFusionZigbeeGroup newFusionZigbeeGroupInstance(long fusionGroupId);
}
