/*
 * Provides the home feature's entry points as a fusion component service. It declares its Tuya
 * plugin dependencies, returns shared manager objects through their getInstance methods for the
 * home manager, members and the relation cache, and builds new wrapper objects for each device,
 * group, home or room id. init and onDestroy do nothing. getCacheInstance and newHomePatchInstance
 * return null, so callers must handle a null result.
 */
package com.tuya.iotfusion.sdk.homelib;

import android.app.Application;

import com.tuya.iotfusion.api.home.IFusionHome;
import com.tuya.iotfusion.api.home.IFusionHomeManager;
import com.tuya.iotfusion.api.home.IFusionHomeMember;
import com.tuya.iotfusion.api.home.IFusionRoom;
import com.tuya.iotfusion.api.plugin.AbstractFusionComponentService;
import com.tuya.iotfusion.interior.api.IFusionHomeCacheManager;
import com.tuya.iotfusion.interior.api.IFusionHomePlugin;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevice;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroup;
import com.tuya.iotfusion.sdk.api.fusion.IFusionHomeUtils;
import com.tuya.iotfusion.sdk.device.presenter.FusionDevice;
import com.tuya.iotfusion.sdk.device.presenter.FusionHomeGroup;
import com.tuya.iotfusion.sdk.homelib.fusion.cache.FusionRelationCacheProxy;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionHome;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionHomeManager;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionHomeMember;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionHomeRoom;
import com.tuya.smart.home.sdk.api.ITuyaHomePatch;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.api.ITuyaMqttPlugin;
import com.tuya.smart.interior.api.ITuyaPersonalCenterPlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.interior.home.ITuyaHomeDataLocalCache;

public class FusionHomePlugin extends AbstractFusionComponentService implements IFusionHomePlugin {

    public static final String TAG = "FusionHomePlugin";

    @Override
    public void dependencies() {
        // Declares through dependsOn each of the six Tuya plugins (user, device, group, MQTT, Blue
        // Mesh, personal center) that this service relies on.
        dependsOn(ITuyaUserPlugin.class);
        dependsOn(ITuyaDevicePlugin.class);
        dependsOn(ITuyaGroupPlugin.class);
        dependsOn(ITuyaMqttPlugin.class);
        dependsOn(ITuyaBlueMeshPlugin.class);
        dependsOn(ITuyaPersonalCenterPlugin.class);
    }

    @Override
    public IFusionHomeUtils getFusionHomeUtils() {
        // Builds a new FusionHomeUtils on every call instead of reusing one; that class keeps no
        // instance fields, so separate instances behave the same.
        return new FusionHomeUtils();
    }

    @Override
    public IFusionHomeManager getHomeManagerInstance() {
        // Hands back what getInstance returns rather than a new object, unlike the new*Instance
        // factories below.
        return FusionHomeManager.getInstance();
    }

    @Override
    public IFusionHomeMember getMemberInstance() {
        return FusionHomeMember.getInstance();
    }

    @Override
    public IFusionHomeCacheManager getRelationInstance() {
        return FusionRelationCacheProxy.getInstance();
    }

    @Override
    public IFusionDevice newDeviceInstance(String devId) {
        // Wraps the id in a fresh object on every call with no caching, so two calls with the same
        // devId give two distinct FusionDevice objects.
        return new FusionDevice(devId);
    }

    @Override
    public IFusionGroup newGroupInstance(long groupId) {
        return new FusionHomeGroup(groupId);
    }

    @Override
    public IFusionHome newHomeInstance(long homeId) {
        return new FusionHome(homeId);
    }

    @Override
    public IFusionRoom newRoomInstance(long roomId) {
        return new FusionHomeRoom(roomId);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void init(Application application) {
    }

    @Override
    public ITuyaHomeDataLocalCache getCacheInstance() {
        // Always null; this plugin supplies no local home data cache.
        return null;
    }

    @Override
    public ITuyaHomePatch newHomePatchInstance(long homeId) {
        // Always null whatever homeId is passed.
        return null;
    }
}
