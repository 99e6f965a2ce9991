/*
 * Declares the home-side plugin: factories that build home, room, group, device and home-patch
 * objects from an id, and accessors for the local data cache, relation cache, home manager,
 * members and home utilities. Devices take a String id, while the others take a long.
 */
package com.tuya.iotfusion.interior.api;

import com.tuya.iotfusion.api.home.IFusionHome;
import com.tuya.iotfusion.api.home.IFusionHomeManager;
import com.tuya.iotfusion.api.home.IFusionHomeMember;
import com.tuya.iotfusion.api.home.IFusionRoom;
import com.tuya.iotfusion.sdk.api.fusion.IFusionDevice;
import com.tuya.iotfusion.sdk.api.fusion.IFusionGroup;
import com.tuya.iotfusion.sdk.api.fusion.IFusionHomeUtils;
import com.tuya.smart.home.sdk.api.ITuyaHomePatch;
import com.tuya.smart.interior.home.ITuyaHomeDataLocalCache;

public interface IFusionHomePlugin {

    IFusionHome newHomeInstance(long homeId);

    IFusionRoom newRoomInstance(long roomId);

    IFusionGroup newGroupInstance(long groupId);

    IFusionDevice newDeviceInstance(String devId);




    ITuyaHomeDataLocalCache getCacheInstance();

    /**
     * Returns the IFusionHomeCacheManager that records which devices, groups, rooms and meshes
     * belong to which home.
     */
    IFusionHomeCacheManager getRelationInstance();

    IFusionHomeManager getHomeManagerInstance();

    IFusionHomeMember getMemberInstance();

    IFusionHomeUtils getFusionHomeUtils();


    void onDestroy();

    ITuyaHomePatch newHomePatchInstance(long homeId);
}
