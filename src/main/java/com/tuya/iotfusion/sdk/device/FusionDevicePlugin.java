/*
 * Plugin component that hands out the device-side fusion services. The home data, device cache and
 * device status managers come back as shared instances from each class's getInstance, so every
 * caller gets the same object. Device models and group objects are instead built new on each call.
 * Group objects take the caller's group id at construction, so each one is tied to a single group.
 * Init and onDestroy do no work, and no dependencies are declared.
 */
package com.tuya.iotfusion.sdk.device;

import android.app.Application;

import com.tuya.iotfusion.api.plugin.AbstractFusionComponentService;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevCacheManager;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevModel;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevStatusManager;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroup;
import com.tuya.iotfusion.sdk.api.fusion.IFusionHomeDataManager;
import com.tuya.iotfusion.sdk.api.fusion.IFusionZigbeeGroup;
import com.tuya.iotfusion.sdk.device.fusion.FusionDevCacheManager;
import com.tuya.iotfusion.sdk.device.fusion.FusionDeviceModel;
import com.tuya.iotfusion.sdk.device.fusion.FusionDeviceStatusManager;
import com.tuya.iotfusion.sdk.device.presenter.FusionGroupManager;
import com.tuya.iotfusion.sdk.device.presenter.FusionHomeDataManager;
import com.tuya.iotfusion.sdk.device.presenter.FusionZigbeeGroup;

public class FusionDevicePlugin extends AbstractFusionComponentService implements IFusionDevicePlugin {
    @Override
    public IFusionHomeDataManager getDataInstance() {
        return FusionHomeDataManager.getInstance();
    }

    @Override
    public IFusionDevCacheManager getFusionDevCacheManager() {
        return FusionDevCacheManager.getInstance();
    }

    @Override
    public IFusionDevStatusManager getFusionDevStatusManager() {
        return FusionDeviceStatusManager.getInstance();
    }

    /**
     * A new model is built on every call, unlike the manager getters above.
     */
    @Override
    public IFusionDevModel newFusionModel() {
        return new FusionDeviceModel();
    }

    /**
     * Each call returns a separate Zigbee group object bound to the given groupId; it is not
     * cached or reused here.
     */
    @Override
    public IFusionZigbeeGroup newFusionZigbeeGroupInstance(long groupId) {
        return new FusionZigbeeGroup(groupId);
    }

    @Override
    public IFusionGroup newGroupInstance(long groupId) {
        return new FusionGroupManager(groupId);
    }

    @Override
    public void init(Application application) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void dependencies() {
    }
}
