/*
 * Plugin component for group-side fusion services. The group cache and group status managers are
 * shared instances obtained through getInstance, while each newFusionGroupModel call builds a
 * fresh group model. Unlike the device plugins, it declares dependencies through the base class's
 * dependsOn on five other plugins.
 */
package com.tuya.iotfusion.sdk.device;

import android.app.Application;

import com.tuya.iotfusion.api.plugin.AbstractFusionComponentService;
import com.tuya.iotfusion.interior.api.IFusionGroupPlugin;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupCacheManager;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupModel;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroupStatusManager;
import com.tuya.iotfusion.sdk.device.fusion.FusionGroupCacheManager;
import com.tuya.iotfusion.sdk.device.fusion.FusionGroupModel;
import com.tuya.iotfusion.sdk.device.fusion.FusionGroupStatusManager;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.interior.api.ITuyaHardwarePlugin;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;

public class FusionGroupPlugin extends AbstractFusionComponentService implements IFusionGroupPlugin {
    @Override
    public IFusionGroupCacheManager getFusionGroupCacheManager() {
        return FusionGroupCacheManager.getInstance();
    }

    @Override
    public IFusionGroupStatusManager getFusionGroupStatusManager() {
        return FusionGroupStatusManager.getInstance();
    }

    /**
     * A fresh model per call, in contrast to the two manager getters.
     */
    @Override
    public IFusionGroupModel newFusionGroupModel() {
        return new FusionGroupModel();
    }

    @Override
    public void init(Application application) {

    }

    /**
     * Registers the user, MQTT, blue mesh, hardware and home plugins as needed by this component;
     * dropping a line removes that plugin from its declared requirements.
     */
    @Override
    public void dependencies() {
        dependsOn(ITuyaUserPlugin.class);
        dependsOn(ITuyaMqttPlugin.class);
        dependsOn(ITuyaBlueMeshPlugin.class);
        dependsOn(ITuyaHardwarePlugin.class);
        dependsOn(ITuyaHomePlugin.class);
    }
}
