/*
 * Keeps one room's name, members and display order in step between the backend and the local
 * caches. Each public method checks its input, maps a local device or group id to its fusion id
 * through the fusion plugins where needed, and then calls FusionRoomBusiness or
 * FusionRelationBusiness. Only inside onSuccess does it update FusionRoomCache,
 * FusionRelationCache or the cached beans, and then it reports to the IResultCallback. Every
 * relation call first needs a positive current IoT home id from FusionHomeManager. The room id is
 * fixed at construction, and onDestroy passes teardown to both business objects.
 */
package com.tuya.iotfusion.sdk.homelib.fusion.model;

import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionDeviceSortResponseBean;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.interior.api.IFusionGroupPlugin;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionGroupRespBean;
import com.tuya.iotfusion.sdk.homelib.fusion.LinkageHelper;
import com.tuya.iotfusion.sdk.homelib.fusion.business.FusionRelationBusiness;
import com.tuya.iotfusion.sdk.homelib.fusion.business.FusionRoomBusiness;
import com.tuya.iotfusion.sdk.homelib.fusion.cache.FusionRelationCache;
import com.tuya.iotfusion.sdk.homelib.fusion.cache.FusionRoomCache;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionHomeManager;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.enums.BizParentTypeEnum;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class FusionRoomModel {
    public static final String TAG = "FusionRoomModel";

    /**
     * Backend id of the room this model acts on. It is sent as a string parent id in relation
     * requests and used as the room key in FusionRelationCache.
     */
    public final long mRoomId;
    /**
     * Handles the room rename request; it must be released through onDestroy.
     */
    public FusionRoomBusiness mRoomBusiness;
    /**
     * Sends every add, remove, sort and update request for the room's devices and groups; it must
     * be released through onDestroy.
     */
    public FusionRelationBusiness mRelationBusiness;

    /**
     * Each model builds its own pair of business objects, so two models for the same room do not
     * share request state.
     */
    public FusionRoomModel(long roomId) {
        mRoomId = roomId;
        mRoomBusiness = new FusionRoomBusiness();
        mRelationBusiness = new FusionRelationBusiness();
    }

    /**
     * Call this when the model is no longer used; no method here may be called after it.
     */
    public void onDestroy() {
        mRoomBusiness.onDestroy();
        mRelationBusiness.onDestroy();
    }

    /**
     * Renames the room on the backend. The caller passes a Tuya home id, which is mapped to the
     * IoT home id before the request. Unlike the relation methods, the mapped id is not checked
     * for being positive here.
     */
    public void updateRoom(long tuyaHomeId, final String name, final IResultCallback callback) {

        mRoomBusiness.updateRoom(FusionHomeManager.getInstance().getIotHomeIdByTuyaId(tuyaHomeId), mRoomId, name,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean fusionHomeId, String s) {
                        if (callback != null) {
                            // Failures forward the response's error code and message unchanged; no
                            // cache is touched.
                            callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean fusionHomeId, String s) {
                        // Only the cached RoomBean is renamed, and only when the room is already
                        // cached. A missing entry still ends in onSuccess.
                        RoomBean roomBean = FusionRoomCache.getInstance().getRoom(mRoomId);
                        if (roomBean != null) {
                            roomBean.setName(name);
                        }

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                });
    }


    /**
     * Adds a device, given by its local id, to this room. The id must map to a fusion device id,
     * or the callback gets NO_MAP_FUSION_DEV_ID before the home is checked.
     */
    public void addDevice(String devId, final IResultCallback callback) {

        IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        // If the fusion device plugin is not registered, the method returns without calling the
        // callback at all.
        if (fusionDevicePlugin == null) {
            return;
        }

        final String fusionDevId = fusionDevicePlugin.getFusionDevCacheManager().getFusionDevId(devId);
        if (TextUtils.isEmpty(fusionDevId)) {
            if (callback != null) {
                callback.onError("NO_MAP_FUSION_DEV_ID", "NO_MAP_FUSION_DEV_ID");
            }
            return;
        }

        long fusionHomeId = FusionHomeManager.getInstance().getIotCurrentHomeId();
        // Zero or negative means there is no current home. For example, an id of 0 gives
        // onError("HOME INVALID", "current home id is: 0") and no request is sent.
        if (fusionHomeId <= 0) {
            if (callback != null) {
                callback.onError("HOME INVALID", "current home id is: " + fusionHomeId);
            }
            return;
        }

        // The relation is sent as parent ROOM with this room's id as a string and child DEVICE
        // with the mapped fusion id.
        mRelationBusiness.addRelation(fusionHomeId, BizParentTypeEnum.ROOM.getType(), String.valueOf(mRoomId),
                BizParentTypeEnum.DEVICE.getType(), fusionDevId,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean fusionHomeId, String s) {
                        if (callback != null) {
                            callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean fusionHomeId, String s) {
                        // The removal that takes no room id runs first, and then the device is
                        // added under mRoomId, so the cache shows a move into this room.
                        FusionRelationCache.getInstance().removeDevFromRoom(fusionDevId);
                        FusionRelationCache.getInstance().addDevToRoom(mRoomId, fusionDevId);

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Works like addDevice, but the caller already holds the fusion device id, so there is no
     * plugin lookup and no NO_MAP check. An empty id is sent to the server as it is.
     */
    public void addFusionDevice(final String fusionDevId, final IResultCallback callback) {

        long fusionHomeId = FusionHomeManager.getInstance().getIotCurrentHomeId();
        if (fusionHomeId <= 0) {
            if (callback != null) {
                callback.onError("HOME INVALID", "current home id is: " + fusionHomeId);
            }
            return;
        }

        mRelationBusiness.addRelation(fusionHomeId, BizParentTypeEnum.ROOM.getType(), String.valueOf(mRoomId),
                BizParentTypeEnum.DEVICE.getType(), fusionDevId,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean fusionHomeId, String s) {
                        if (callback != null) {
                            callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean fusionHomeId, String s) {
                        FusionRelationCache.getInstance().removeDevFromRoom(fusionDevId);
                        FusionRelationCache.getInstance().addDevToRoom(mRoomId, fusionDevId);

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Group version of addFusionDevice. It takes the fusion group id directly, sends child type
     * GROUP, and updates the group side of the relation cache.
     */
    public void addFusionGroup(final String fusionGroupId, final IResultCallback callback) {
        long fusionHomeId = FusionHomeManager.getInstance().getIotCurrentHomeId();
        if (fusionHomeId <= 0) {
            if (callback != null) {
                callback.onError("HOME INVALID", "current home id is: " + fusionHomeId);
            }
            return;
        }
        mRelationBusiness.addRelation(fusionHomeId, BizParentTypeEnum.ROOM.getType(), String.valueOf(mRoomId),
                BizParentTypeEnum.GROUP.getType(), fusionGroupId,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean fusionHomeId, String s) {
                        if (callback != null) {
                            callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean fusionHomeId, String s) {
                        // Same order as for devices: first the removal without a room, then the
                        // group is added under this room.
                        FusionRelationCache.getInstance().removeGroupFromRoom(fusionGroupId);
                        FusionRelationCache.getInstance().addGroupToRoom(mRoomId, fusionGroupId);

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Removes a device, given by its local id, from this room, with the same plugin, mapping and
     * home checks as addDevice.
     */
    public void removeDevice(final String devId, final IResultCallback callback) {

        IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        if (fusionDevicePlugin == null) {
            return;
        }


        final String fusionDevId = fusionDevicePlugin.getFusionDevCacheManager().getFusionDevId(devId);
        if (TextUtils.isEmpty(fusionDevId)) {
            if (callback != null) {
                callback.onError("NO_MAP_FUSION_DEV_ID", "NO_MAP_FUSION_DEV_ID");
            }
            return;
        }

        long fusionHomeId = FusionHomeManager.getInstance().getIotCurrentHomeId();
        if (fusionHomeId <= 0) {
            if (callback != null) {
                callback.onError("HOME INVALID", "current home id is: " + fusionHomeId);
            }
            return;
        }

        mRelationBusiness.removeRelation(fusionHomeId, BizParentTypeEnum.ROOM.getType(), String.valueOf(mRoomId),
                BizParentTypeEnum.DEVICE.getType(), fusionDevId,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean fusionHomeId, String s) {
                        if (callback != null) {
                            callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean fusionHomeId, String s) {
                        // The two-argument removal drops only the pair of this room and this
                        // device, and it leaves any other cache entry for the device in place.
                        FusionRelationCache.getInstance().removeDevFromRoom(mRoomId, fusionDevId);

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }


    /**
     * Adds a device by its local Tuya id without a local mapping step. addTuyaDevIdToRoom sends
     * that id, and the server's reply string gives the id written to the relation cache.
     */
    public void addTuyaDevice(String tuyaDevId, final IResultCallback callback) {

        long fusionHomeId = FusionHomeManager.getInstance().getIotCurrentHomeId();
        if (fusionHomeId <= 0) {
            if (callback != null) {
                callback.onError("HOME INVALID", "current home id is: " + fusionHomeId);
            }
            return;
        }

        mRelationBusiness.addTuyaDevIdToRoom(fusionHomeId, BizParentTypeEnum.ROOM.getType(),
                String.valueOf(mRoomId), BizParentTypeEnum.DEVICE.getType(), tuyaDevId,
                new Business.ResultListener<String>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, String fusionHomeId, String s) {
                        if (callback != null) {
                            callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, String fusionHomeId, String s) {

                        // The listener argument named fusionHomeId is the string the request
                        // returns, and here it is used as the device id. If it is empty, the cache
                        // stays as it was, but success is still reported.
                        if (!TextUtils.isEmpty(fusionHomeId)) {
                            FusionRelationCache.getInstance().removeDevFromRoom(fusionHomeId);
                            FusionRelationCache.getInstance().addDevToRoom(mRoomId, fusionHomeId);
                        }


                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }


    /**
     * Adds a group, given by its local numeric id, to this room. Unlike addDevice, the home is
     * checked before the id is mapped. So with no current home and an unmapped group, the error is
     * HOME INVALID, not NO_MAP_FUSION_GROUP_ID.
     */
    public void addGroup(long groupId, final IResultCallback callback) {

        long fusionHomeId = FusionHomeManager.getInstance().getIotCurrentHomeId();
        if (fusionHomeId <= 0) {
            if (callback != null) {
                callback.onError("HOME INVALID", "current home id is: " + fusionHomeId);
            }
            return;
        }

        IFusionGroupPlugin fusionGroupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);
        // If the fusion group plugin is missing, the method returns without calling the callback.
        if (fusionGroupPlugin == null) {
            return;
        }

        final String fusionGroupId = fusionGroupPlugin.getFusionGroupCacheManager().getFusionGroupId(groupId);
        // The group id has no fusion mapping, so no request is sent.
        if (TextUtils.isEmpty(fusionGroupId)) {
            if (callback != null) {
                callback.onError("NO_MAP_FUSION_GROUP_ID", "NO_MAP_FUSION_GROUP_ID");
            }
            return;
        }

        // The relation is sent with parent ROOM and child GROUP, using the mapped fusion group id.
        mRelationBusiness.addRelation(fusionHomeId, BizParentTypeEnum.ROOM.getType(), String.valueOf(mRoomId),
                BizParentTypeEnum.GROUP.getType(), fusionGroupId,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean fusionHomeId, String s) {
                        if (callback != null) {
                            callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean fusionHomeId, String s) {
                        FusionRelationCache.getInstance().removeGroupFromRoom(fusionGroupId);
                        FusionRelationCache.getInstance().addGroupToRoom(mRoomId, fusionGroupId);

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Removes a group from this room, with the same check order as addGroup: home first, then
     * plugin, then mapping.
     */
    public void removeGroup(long groupId, final IResultCallback callback) {

        long fusionHomeId = FusionHomeManager.getInstance().getIotCurrentHomeId();
        if (fusionHomeId <= 0) {
            if (callback != null) {
                callback.onError("HOME INVALID", "current home id is: " + fusionHomeId);
            }
            return;
        }

        IFusionGroupPlugin fusionGroupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);
        if (fusionGroupPlugin == null) {
            return;
        }

        final String fusionGroupId = fusionGroupPlugin.getFusionGroupCacheManager().getFusionGroupId(groupId);
        if (TextUtils.isEmpty(fusionGroupId)) {
            if (callback != null) {
                callback.onError("NO_MAP_FUSION_GROUP_ID", "NO_MAP_FUSION_GROUP_ID");
            }
            return;
        }

        mRelationBusiness.removeRelation(fusionHomeId, BizParentTypeEnum.ROOM.getType(), String.valueOf(mRoomId),
                BizParentTypeEnum.GROUP.getType(), fusionGroupId,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean fusionHomeId, String s) {
                        if (callback != null) {
                            callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean fusionHomeId, String s) {
                        // Only the group's entry under this room is dropped from the cache.
                        FusionRelationCache.getInstance().removeGroupFromRoom(mRoomId, fusionGroupId);

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Sends a new display order for the room's devices and groups. The list's beans are changed in
     * place, with each id replaced by its fusion id when a mapping exists. So after the call, the
     * caller's list holds fusion ids even if the request fails.
     */
    public void sortDevInRoom(List<DeviceAndGroupInRoomBean> orderList, final IResultCallback callback) {

        IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        IFusionGroupPlugin fusionGroupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);

        // If the list is null or either plugin is missing, no id is changed, and the list is still
        // sent after the home check.
        if (orderList != null && fusionDevicePlugin != null && fusionGroupPlugin != null) {
            for (DeviceAndGroupInRoomBean oneOrder : orderList) {
                String fusionId = null;
                // Entries whose type is neither DEVICE nor GROUP are skipped by both branches and
                // keep their ids.
                if (oneOrder.getType() == BizParentTypeEnum.DEVICE.getType()) {
                    fusionId = fusionDevicePlugin.getFusionDevCacheManager().getFusionDevId(oneOrder.getId());
                } else if (oneOrder.getType() == BizParentTypeEnum.GROUP.getType()) {
                    fusionId = fusionGroupPlugin.getFusionGroupCacheManager().getFusionGroupId(oneOrder.getId());
                }

                // Unmapped ids stay as they are. For example, a DEVICE entry "a" whose cache maps
                // it to "f1" becomes "f1", while one with no mapping is sent as "a".
                if (!TextUtils.isEmpty(fusionId)) {
                    oneOrder.setId(fusionId);
                }
            }
        }

        // The home check comes after the id rewrite, so an invalid home still leaves the list
        // changed.
        long fusionHomeId = FusionHomeManager.getInstance().getIotCurrentHomeId();
        if (fusionHomeId <= 0) {
            if (callback != null) {
                callback.onError("HOME INVALID", "current home id is: " + fusionHomeId);
            }
            return;
        }

        // This request takes the room id as a long. On success, only display orders are applied;
        // room membership in the cache is not changed.
        mRelationBusiness.sortDevInRoom(fusionHomeId, mRoomId, orderList, new Business.ResultListener<ArrayList<FusionDeviceSortResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FusionDeviceSortResponseBean> fusionDeviceSortResponseBeans, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FusionDeviceSortResponseBean> fusionDeviceSortResponseBeans, String s) {
                updateDeviceAndGroupInRoomOrder(fusionDeviceSortResponseBeans);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }


    /**
     * Sends the full list of devices and groups for the room, with the same in-place id rewrite as
     * sortDevInRoom. The request uses parent type ROOM and the room id as a string.
     */
    public void updateDevInRoom(List<DeviceAndGroupInRoomBean> orderList, final IResultCallback callback) {

        IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        IFusionGroupPlugin fusionGroupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);

        if (orderList != null && fusionDevicePlugin != null && fusionGroupPlugin != null) {
            for (DeviceAndGroupInRoomBean oneOrder : orderList) {
                String fusionId = null;
                if (oneOrder.getType() == BizParentTypeEnum.DEVICE.getType()) {
                    fusionId = fusionDevicePlugin.getFusionDevCacheManager().getFusionDevId(oneOrder.getId());
                } else if (oneOrder.getType() == BizParentTypeEnum.GROUP.getType()) {
                    fusionId = fusionGroupPlugin.getFusionGroupCacheManager().getFusionGroupId(oneOrder.getId());
                }

                if (!TextUtils.isEmpty(fusionId)) {
                    oneOrder.setId(fusionId);
                }
            }
        }

        long fusionHomeId = FusionHomeManager.getInstance().getIotCurrentHomeId();
        if (fusionHomeId <= 0) {
            if (callback != null) {
                callback.onError("HOME INVALID", "current home id is: " + fusionHomeId);
            }
            return;
        }

        mRelationBusiness.updateDevInRoom(fusionHomeId, BizParentTypeEnum.ROOM.getType(), String.valueOf(mRoomId),
                orderList, new Business.ResultListener<ArrayList<FusionDeviceSortResponseBean>>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, ArrayList<FusionDeviceSortResponseBean> fusionDeviceSortResponseBeans, String s) {
                        if (callback != null) {
                            callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, ArrayList<FusionDeviceSortResponseBean> fusionDeviceSortResponseBeans, String s) {

                        // Cache membership is rebuilt from the response first, and then the order
                        // is applied and pushed to the Tuya side. Both steps read the same
                        // response list.
                        updateRelation(mRoomId, fusionDeviceSortResponseBeans);

                        updateDeviceAndGroupInRoomOrder(fusionDeviceSortResponseBeans);

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Writes each returned displayOrder onto the cached fusion device or group bean, matched by
     * bizId, and passes the same order to LinkageHelper under the bean's third-party id. A null
     * list, a missing plugin or a bizId that is not in the cache leaves that part unchanged.
     */
    private void updateDeviceAndGroupInRoomOrder(ArrayList<FusionDeviceSortResponseBean> fusionDeviceSortResponseBeans) {

        if (fusionDeviceSortResponseBeans == null) {
            return;
        }

        IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        IFusionGroupPlugin fusionGroupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);
        if (fusionDevicePlugin == null || fusionGroupPlugin == null) {
            return;
        }

        for (FusionDeviceSortResponseBean sortResponseBean : fusionDeviceSortResponseBeans) {

            if (sortResponseBean.getBizType() == BizParentTypeEnum.DEVICE.getType()) {

                FusionDevRespBean fusionDevRespBean = fusionDevicePlugin.getFusionDevCacheManager().getFusionDevByFusionDevId(sortResponseBean.getBizId());
                if (fusionDevRespBean != null) {
                    fusionDevRespBean.setDisplayOrder(sortResponseBean.getDisplayOrder());
                    // The Tuya device plugin comes from PluginManager, a different registry from
                    // FusionPluginManager, which supplies the fusion plugins.
                    ITuyaDevicePlugin tuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
                    LinkageHelper.setTyDeviceRoomOrder(tuyaDevicePlugin, fusionDevRespBean.getThirdDevId(), sortResponseBean.getDisplayOrder());
                }
            } else if (sortResponseBean.getBizType() == BizParentTypeEnum.GROUP.getType()) {

                FusionGroupRespBean fusionGroupRespBean = fusionGroupPlugin.getFusionGroupCacheManager().getFusionGroupByFusionGroupId(sortResponseBean.getBizId());
                if (fusionGroupRespBean != null) {
                    fusionGroupRespBean.setDisplayOrder(sortResponseBean.getDisplayOrder());

                    // Groups follow the same path through the Tuya group plugin, keyed by the
                    // third-party group id.
                    ITuyaGroupPlugin tuyaGroupPlugin = PluginManager.service(ITuyaGroupPlugin.class);
                    LinkageHelper.setTyGroupRoomOrder(tuyaGroupPlugin, fusionGroupRespBean.getThirdGroupId(), sortResponseBean.getDisplayOrder());
                }
            }
        }
    }

    /**
     * Replaces the cached members of the given room with the response entries, then sets
     * displayOrder on the matching cached beans. Unlike updateDeviceAndGroupInRoomOrder, it does
     * not call LinkageHelper.
     */
    private void updateRelation(long roomId, ArrayList<FusionDeviceSortResponseBean> fusionDeviceSortResponseBeans) {

        IFusionDevicePlugin fusionDevicePlugin = FusionPluginManager.service(IFusionDevicePlugin.class);
        IFusionGroupPlugin fusionGroupPlugin = FusionPluginManager.service(IFusionGroupPlugin.class);
        // The checks come before the replace, so a missing plugin also leaves the room's cached
        // members unchanged.
        if (fusionDeviceSortResponseBeans == null || fusionDevicePlugin == null || fusionGroupPlugin == null) {
            return;
        }

        // Membership is replaced in one call before the loop, and the loop only sets orders on
        // beans that already exist.
        FusionRelationCache.getInstance().replaceDevGroupToRoom(fusionDeviceSortResponseBeans, roomId);

        for (FusionDeviceSortResponseBean oneSortResp : fusionDeviceSortResponseBeans) {
            // Null entries are skipped here.
            if (oneSortResp == null) {
                continue;
            }

            if (oneSortResp.getBizType() == BizParentTypeEnum.DEVICE.getType()) {

                // 更新设备 displayOrder
                FusionDevRespBean fusionDevRespBean = fusionDevicePlugin.getFusionDevCacheManager().getFusionDevByFusionDevId(oneSortResp.getBizId());
                if (fusionDevRespBean != null) {
                    fusionDevRespBean.setDisplayOrder(oneSortResp.getDisplayOrder());
                }
            } else if (oneSortResp.getBizType() == BizParentTypeEnum.GROUP.getType()) {

                // 更新群组 displayOrder
                FusionGroupRespBean fusionGroupRespBean = fusionGroupPlugin.getFusionGroupCacheManager().getFusionGroupByFusionGroupId(oneSortResp.getBizId());
                if (fusionGroupRespBean != null) {
                    fusionGroupRespBean.setDisplayOrder(oneSortResp.getDisplayOrder());
                }
            }
        }
    }
}
