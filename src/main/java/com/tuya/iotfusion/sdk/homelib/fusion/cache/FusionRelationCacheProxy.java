/*
 * Adapts cache calls keyed by third-party device and group ids onto FusionRelationCache, which is
 * keyed by fusion ids. Most methods first translate each id through the device or group plugin
 * looked up from FusionPluginManager, skip the call when translation yields an empty string, and
 * otherwise forward to the FusionRelationCache singleton with the same home or room id. Lookups
 * whose id cannot be translated return -1 or null instead. Mesh ids, room ids, home ids and ids
 * already in fusion form go through as given, except in addMeshToHome, which first maps its home
 * id via FusionHomeManager.
 */
package com.tuya.iotfusion.sdk.homelib.fusion.cache;

import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionDeviceSortResponseBean;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.interior.api.IFusionGroupPlugin;
import com.tuya.iotfusion.interior.api.IFusionHomeCacheManager;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionHomeManager;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no data besides its own singleton; all cached relations live in the FusionRelationCache
 * and FusionHomeCache singletons it calls.
 */
public class FusionRelationCacheProxy implements IFusionHomeCacheManager {

    public static volatile FusionRelationCacheProxy mInstance;

    /**
     * Double-checked locking on the class; the volatile field lets threads that skip the lock
     * still see a fully built instance.
     */
    public static FusionRelationCacheProxy getInstance() {
        if (mInstance == null) {
            synchronized (FusionRelationCacheProxy.class) {
                if (mInstance == null) {
                    mInstance = new FusionRelationCacheProxy();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void addDevListToGroup(long groupId, List<String> devIdList) {
        // The group is translated once, before the loop; each device is then translated on its
        // own.
        String fusionGroupId = tranThirdToFusionGroupId(groupId);
        if (devIdList.isEmpty()) {
            return;
        }
        for (String devId : devIdList) {
            String fusionDevId = tranThirdToFusionDevId(devId);
            // A pair is skipped when either side is unresolved, so a partly resolvable list still
            // adds its resolved devices: for ids "a" and "b" where only "a" maps, only the fusion
            // id of "a" is added.
            if (!TextUtils.isEmpty(fusionGroupId) && !TextUtils.isEmpty(fusionDevId)) {
                // The relation cache takes the device id first and the group id second.
                FusionRelationCache.getInstance().addDevToGroup(fusionDevId, fusionGroupId);
            }
        }
    }

    @Override
    public void addDevListToRoom(long roomId, List<String> list) {
        // Each device goes through addDevToRoom, so unresolved ids are dropped one by one rather
        // than failing the whole list.
        for (String devId : list) {
            addDevToRoom(roomId, devId);
        }
    }

    @Override
    public void addDevToGroup(long groupIdLong, String devId) {
        String fusionGroupId = tranThirdToFusionGroupId(groupIdLong);
        String fusionDevId = tranThirdToFusionDevId(devId);
        if (!TextUtils.isEmpty(fusionGroupId) && !TextUtils.isEmpty(fusionDevId)) {
            FusionRelationCache.getInstance().addDevToGroup(fusionDevId, fusionGroupId);
        }
    }

    @Override
    public void addDevToHome(long homeId, String devId) {
        String fusionDevId = tranThirdToFusionDevId(devId);
        if (!TextUtils.isEmpty(fusionDevId)) {
            FusionRelationCache.getInstance().addDevToHome(homeId, fusionDevId);
        }
    }

    @Override
    public void addDevToMesh(String meshId, String devId) {
        // Mesh and device ids are forwarded untranslated.
        FusionRelationCache.getInstance().addDevToMesh(meshId, devId);
    }

    @Override
    public void addDevToRoom(long roomId, String devId) {
        String fusionDevId = tranThirdToFusionDevId(devId);
        if (!TextUtils.isEmpty(fusionDevId)) {
            FusionRelationCache.getInstance().addDevToRoom(roomId, fusionDevId);
        }
    }

    @Override
    public void addFusionDevToGroup(String fusionGroupId, String fusionDevId) {
        // The caller already holds fusion ids, so there is no translation or emptiness check; note
        // the argument order is swapped to device first.
        FusionRelationCache.getInstance().addDevToGroup(fusionDevId, fusionGroupId);
    }

    @Override
    public void addFusionGroupToHome(long homeId, String fusionGroupId) {
        // A fusion group id needs no translation, only the emptiness check.
        if (!TextUtils.isEmpty(fusionGroupId)) {
            FusionRelationCache.getInstance().addGroupToHome(homeId, fusionGroupId);
        }
    }

    @Override
    public void addGroupListToRoom(long roomId, List<Long> groupIdList) {
        // Each Long is unboxed into addGroupToRoom; an id of zero or below translates to empty and
        // is skipped there.
        for (Long groupId : groupIdList) {
            addGroupToRoom(roomId, groupId);
        }
    }

    @Override
    public void addGroupToHome(long homeId, long groupId) {
        String fusionGroupId = tranThirdToFusionGroupId(groupId);
        if (!TextUtils.isEmpty(fusionGroupId)) {
            FusionRelationCache.getInstance().addGroupToHome(homeId, fusionGroupId);
        }
    }

    @Override
    public void addGroupToMesh(String meshId, long groupId) {
    }

    @Override
    public void addGroupToRoom(long roomId, long groupId) {
        String fusionGroupId = tranThirdToFusionGroupId(groupId);
        if (!TextUtils.isEmpty(fusionGroupId)) {
            FusionRelationCache.getInstance().addGroupToRoom(roomId, fusionGroupId);
        }
    }

    @Override
    public void addMeshToHome(long iotHomeId, String meshId) {
        // The incoming id is mapped to the Tuya home id first; a result of zero or below means no
        // mapping, and the mesh is not recorded.
        long homeId = getTuyaHomeId(iotHomeId);
        if (homeId > 0) {
            FusionRelationCache.getInstance().addMeshToHome(homeId, meshId);
        }
    }

    @Override
    public void addRoomToHome(long homeId, long roomId) {
        // Home and room ids are not translated.
        FusionRelationCache.getInstance().addRoomToHome(homeId, roomId);
    }

    @Override
    public void addRoomToHome(long homeId, RoomBean roomBean) {
        FusionRelationCache.getInstance().addRoomToHome(homeId, roomBean);
    }

    @Override
    public void addShareDevToPersonal(String devId) {
        String fusionDevId = tranThirdToFusionDevId(devId);
        if (!TextUtils.isEmpty(fusionDevId)) {
            FusionRelationCache.getInstance().addShareDevToPersonal(fusionDevId);
        }
    }

    @Override
    public void addShareGroupToPersonal(long groupId) {
    }

    @Override
    public void clearRelation() {
        // Both the home beans and the relations are cleared together, so neither outlives the
        // other.
        FusionHomeCache.getInstance().clear();
        FusionRelationCache.getInstance().clearRelation();
    }

    @Override
    public List<FusionDeviceBean> getDevList(long homeId) {
        return FusionRelationCache.getInstance().getDevList(homeId);
    }

    @Override
    public FusionGroupBean getGroupBean(long groupId) {
        // The third-party group id is passed unchanged; the relation cache looks it up by Tuya
        // group id itself.
        return FusionRelationCache.getInstance().getGroupBeanByTuyaGroupId(groupId);
    }

    @Override
    public List<FusionGroupBean> getGroupList(long homeId) {
        return FusionRelationCache.getInstance().getGroupList(homeId);
    }

    @Override
    public FusionHomeBean getHomeBean(long homeId) {
        return FusionRelationCache.getInstance().getHomeBean(homeId);
    }

    @Override
    public long getHomeIdByDevId(String devId) {
        // -1 signals that the device id could not be translated; otherwise the relation cache
        // supplies the home id.
        String fusionDevId = tranThirdToFusionDevId(devId);
        if (!TextUtils.isEmpty(fusionDevId)) {
            return FusionRelationCache.getInstance().getHomeIdByDevId(fusionDevId);
        }
        return -1;
    }

    @Override
    public long getHomeIdByGroupId(long groupId) {
        // -1 signals an untranslatable group, matching getHomeIdByDevId.
        String fusionGroupId = tranThirdToFusionGroupId(groupId);
        if (!TextUtils.isEmpty(fusionGroupId)) {
            return FusionRelationCache.getInstance().getHomeIdByGroupId(fusionGroupId);
        }
        return -1;
    }

    @Override
    public long getHomeIdByMeshId(String meshId) {
        // Mesh ids are used directly, with no plugin lookup.
        return FusionRelationCache.getInstance().getHomeIdByMeshId(meshId);
    }

    @Override
    public List<RoomBean> getHomeRoomList(long homeId) {
        return FusionRelationCache.getInstance().getHomeRoomList(homeId);
    }

    @Override
    public List<GroupBean> getMeshGroupList(String meshId) {
        return null;
    }

    @Override
    public List<FusionDeviceBean> getMeshDeviceList(String meshId) {
        return FusionRelationCache.getInstance().getMeshDeviceList(meshId);
    }

    @Override
    public RoomBean getRoomBeanByGroup(long homeId, long groupId) {
        // Returns null when the group cannot be translated; otherwise the room is searched within
        // the given home.
        String fusionGroupId = tranThirdToFusionGroupId(groupId);
        if (!TextUtils.isEmpty(fusionGroupId)) {
            return FusionRelationCache.getInstance().getRoomBeanByGroup(homeId, fusionGroupId);
        }
        return null;
    }

    @Override
    public RoomBean getRoomBeanByGroup(long groupId) {
        // Same as the two-argument form but without a home to narrow the search.
        String fusionGroupId = tranThirdToFusionGroupId(groupId);
        if (!TextUtils.isEmpty(fusionGroupId)) {
            return FusionRelationCache.getInstance().getRoomBeanByGroup(fusionGroupId);
        }
        return null;
    }

    @Override
    public RoomBean getRoomBeanByRoomId(long roomId) {
        return FusionRelationCache.getInstance().getRoomBeanByRoomId(roomId);
    }

    @Override
    public RoomBean getRoomBeanBydevice(long homeId, String devId) {
        // Returns null when the device cannot be translated; otherwise the room is searched within
        // the given home.
        String fusionDevId = tranThirdToFusionDevId(devId);
        if (!TextUtils.isEmpty(fusionDevId)) {
            return FusionRelationCache.getInstance().getRoomBeanByDevice(homeId, fusionDevId);
        }
        return null;
    }

    @Override
    public RoomBean getRoomBeanBydevice(String devId) {
        // Same as the two-argument form but without a home to narrow the search.
        String fusionDevId = tranThirdToFusionDevId(devId);
        if (!TextUtils.isEmpty(fusionDevId)) {
            return FusionRelationCache.getInstance().getRoomBeanByDevice(fusionDevId);
        }
        return null;
    }

    @Override
    public List<FusionDeviceBean> getRoomDeviceList(long roomId) {
        return FusionRelationCache.getInstance().getRoomDeviceList(roomId);
    }

    @Override
    public List<FusionGroupBean> getRoomGroupList(long roomId) {
        return FusionRelationCache.getInstance().getRoomGroupList(roomId);
    }

    @Override
    public List<DeviceBean> getShareDeviceList() {
        return null;
    }

    @Override
    public List<GroupBean> getShareGroupList() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Only the relation cache is told; unlike clearRelation, FusionHomeCache is left as is.
        FusionRelationCache.getInstance().onDestroy();
    }

    @Override
    public void putHomeBean(FusionHomeBean fusionHomeBean) {
        FusionRelationCache.getInstance().putHomeBean(fusionHomeBean);
    }

    @Override
    public void putHomeBean(long homeId) {
        FusionRelationCache.getInstance().putHomeBean(homeId);
    }

    @Override
    public void removeDevFromGroup(long groupId, String devId) {
        String fusionGroupId = tranThirdToFusionGroupId(groupId);
        String fusionDevId = tranThirdToFusionDevId(devId);
        if (!TextUtils.isEmpty(fusionGroupId) && !TextUtils.isEmpty(fusionDevId)) {
            // Here the relation cache takes the group id first and the device id second, the
            // reverse of addDevToGroup.
            FusionRelationCache.getInstance().removeDevFromGroup(fusionGroupId, fusionDevId);
        }
    }

    @Override
    public void removeDevFromRoom(long homeId, String devId) {
        String fusionDevId = tranThirdToFusionDevId(devId);
        if (!TextUtils.isEmpty(fusionDevId)) {
            FusionRelationCache.getInstance().removeDevFromRoom(homeId, fusionDevId);
        }
    }

    @Override
    public void removeDevFromRoom(String devId) {
        String fusionDevId = tranThirdToFusionDevId(devId);
        if (!TextUtils.isEmpty(fusionDevId)) {
            FusionRelationCache.getInstance().removeDevFromRoom(fusionDevId);
        }
    }

    @Override
    public void removeDevice(String devId) {
        String fusionDevId = tranThirdToFusionDevId(devId);
        if (!TextUtils.isEmpty(fusionDevId)) {
            FusionRelationCache.getInstance().removeDevice(fusionDevId);
        }
    }

    @Override
    public void removeDevicesFromFusionRelation(List<String> list) {
        // The list is passed as given, without per-id translation.
        FusionRelationCache.getInstance().removeDevicesInOneHome(list);
    }

    @Override
    public void removeGroup(long groupId) {
        String fusionGroupId = tranThirdToFusionGroupId(groupId);
        if (!TextUtils.isEmpty(fusionGroupId)) {
            FusionRelationCache.getInstance().removeGroup(fusionGroupId);
        }
    }

    @Override
    public void removeGroupFromRoom(long roomId, long groupId) {
        String fusionGroupId = tranThirdToFusionGroupId(groupId);
        if (!TextUtils.isEmpty(fusionGroupId)) {
            FusionRelationCache.getInstance().removeGroupFromRoom(roomId, fusionGroupId);
        }
    }

    @Override
    public void removeGroupFromRoom(long groupId) {
        String fusionGroupId = tranThirdToFusionGroupId(groupId);
        if (!TextUtils.isEmpty(fusionGroupId)) {
            FusionRelationCache.getInstance().removeGroupFromRoom(fusionGroupId);
        }
    }

    @Override
    public void removeGroupsFromFusionRelation(List<String> list) {
        // The list is passed as given, without per-id translation.
        FusionRelationCache.getInstance().removeGroupsInOneHome(list);
    }

    @Override
    public void removeHome(long homeId) {
        FusionRelationCache.getInstance().removeHome(homeId);
    }

    @Override
    public void removeMesh(String meshId) {
    }

    @Override
    public void removeRoom(long roomId) {
        FusionRelationCache.getInstance().removeRoom(roomId);
    }

    @Override
    public void removeShareDevice(String devId) {
    }

    @Override
    public void removeShareGroup(long groupId) {
    }

    @Override
    public void replaceDevGroupToRoom(List<DeviceAndGroupInRoomBean> devAndGroupList, long roomId) {
        // On a null or empty list the relation cache's replaceDevGroupToRoom is not called at all.
        if (devAndGroupList == null || devAndGroupList.isEmpty()) {
            return;
        }
        List<FusionDeviceSortResponseBean> beanList = new ArrayList<>();
        for (DeviceAndGroupInRoomBean deviceAndGroupInRoomBean : devAndGroupList) {
            // Null entries and entries without an id are skipped.
            if (deviceAndGroupInRoomBean == null || TextUtils.isEmpty(deviceAndGroupInRoomBean.getId())) {
                continue;
            }

            // The type is compared against the HomeDataType codes; an entry of any other type
            // matches neither branch and is dropped.
            if (deviceAndGroupInRoomBean.getType() == FusionRelationCache.HomeDataType.DEVICE.getType()) {
                String fusionDevId = tranThirdToFusionDevId(deviceAndGroupInRoomBean.getId());
                if (!TextUtils.isEmpty(fusionDevId)) {
                    FusionDeviceSortResponseBean fusionDeviceSortBean = new FusionDeviceSortResponseBean();
                    fusionDeviceSortBean.setBizId(fusionDevId);
                    fusionDeviceSortBean.setBizType(FusionRelationCache.HomeDataType.DEVICE.getType());
                    beanList.add(fusionDeviceSortBean);
                }
            } else if (deviceAndGroupInRoomBean.getType() == FusionRelationCache.HomeDataType.GROUP.getType()) {
                // The String overload is used because the entry id is a string.
                String fusionGroupId = tranThirdToFusionGroupId(deviceAndGroupInRoomBean.getId());
                if (!TextUtils.isEmpty(fusionGroupId)) {
                    FusionDeviceSortResponseBean fusionDeviceSortBean = new FusionDeviceSortResponseBean();
                    fusionDeviceSortBean.setBizId(fusionGroupId);
                    fusionDeviceSortBean.setBizType(FusionRelationCache.HomeDataType.GROUP.getType());
                    beanList.add(fusionDeviceSortBean);
                }
            }
        }
        // Order follows the input minus skipped entries: a device "d1" mapping to "f1" followed by
        // an unresolvable group gives one bean with bizId "f1" and the DEVICE type.
        FusionRelationCache.getInstance().replaceDevGroupToRoom(beanList, roomId);
    }

    @Override
    public void resetShareNode() {
        FusionRelationCache.getInstance().resetShareNode();
    }

    @Override
    public void updateDeviceList(long groupId, List<String> devIdList) {
        // The group is translated before the device list, so device ids are translated even when
        // the group turns out unresolved.
        String fusionGroupId = tranThirdToFusionGroupId(groupId);
        List<String> fusionDevList = new ArrayList<>();
        // A null device list is passed on as an empty list.
        if (devIdList != null) {
            for (String devId : devIdList) {
                String fusionDevId = tranThirdToFusionDevId(devId);
                // One entry is added per input id, in input order, whatever the translation
                // returns.
                fusionDevList.add(fusionDevId);
            }
        }
        if (!TextUtils.isEmpty(fusionGroupId)) {
            FusionRelationCache.getInstance().updateGroupDeviceList(fusionGroupId, fusionDevList);
        }
    }

    @Override
    public void updateFusionGroupDeviceList(String fusionGroupId, List<String> fusionDevIdsList) {
        // Fusion ids are forwarded directly, without translation or checks.
        FusionRelationCache.getInstance().updateGroupDeviceList(fusionGroupId, fusionDevIdsList);
    }

    /**
     * FusionHomeManager maps the fusion (iot) home id to the Tuya home id that the relation cache
     * is keyed by.
     */
    private long getTuyaHomeId(long fusionHomeId) {
        return FusionHomeManager.getInstance().getTuyaHomeIdByIotId(fusionHomeId);
    }

    /**
     * Maps a third-party device id to its fusion device id; empty if it cannot be resolved.
     */
    private String tranThirdToFusionDevId(String fusionDevId) {
        // An empty input returns empty without asking any plugin.
        if (!TextUtils.isEmpty(fusionDevId)) {
            IFusionDevicePlugin devAdapterManager = FusionPluginManager.service(IFusionDevicePlugin.class);
            // When FusionPluginManager returns no device plugin, the id is treated as unresolved
            // and empty is returned.
            if (devAdapterManager != null) {
                return devAdapterManager.getFusionDevCacheManager().getFusionDevId(fusionDevId);
            }
        }
        return "";
    }

    /**
     * Maps a third-party group id to its fusion group id; empty if it cannot be resolved.
     */
    private String tranThirdToFusionGroupId(String fusionGroupId) {
        // An empty input returns empty without asking any plugin.
        if (!TextUtils.isEmpty(fusionGroupId)) {
            IFusionGroupPlugin devAdapterManager = FusionPluginManager.service(IFusionGroupPlugin.class);
            // When FusionPluginManager returns no group plugin, the id is treated as unresolved
            // and empty is returned.
            if (devAdapterManager != null) {
                return devAdapterManager.getFusionGroupCacheManager().getFusionGroupId(fusionGroupId);
            }
        }
        return "";
    }

    /**
     * Maps a third-party group id to its fusion group id; empty if it cannot be resolved.
     */
    private String tranThirdToFusionGroupId(long groupId) {
        // Ids of zero or below are treated as unresolved without a plugin lookup.
        if (groupId > 0) {
            IFusionGroupPlugin devAdapterManager = FusionPluginManager.service(IFusionGroupPlugin.class);
            if (devAdapterManager != null) {
                return devAdapterManager.getFusionGroupCacheManager().getFusionGroupId(groupId);
            }
        }
        return "";
    }

}
