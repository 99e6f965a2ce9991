/*
 * Declares the group-side plugin: a factory for new group models and accessors for the group cache
 * and status managers, with no onDestroy.
 */
package com.tuya.iotfusion.interior.api;

import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupCacheManager;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupModel;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupStatusManager;

public interface IFusionGroupPlugin {

    IFusionGroupModel newFusionGroupModel();


    /**
     * 获取群组缓存管理类
     */
    IFusionGroupCacheManager getFusionGroupCacheManager();

    IFusionGroupStatusManager getFusionGroupStatusManager();



}
