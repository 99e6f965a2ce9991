/*
 * Loads a home's rooms, together with the devices and groups in each, and reorders, deletes or
 * describes rooms through the fused home SDK. getRooms fetches the home detail asynchronously.
 * parseHomeBean then uses transferTRoomBean to build TRoomBeans whose ids lists hold each room's
 * groups and devices sorted by display order. It reports the rooms and a combined device list
 * under two separate codes. getDefaultFamilyBean runs the same room conversion synchronously on
 * the current home, and the write operations report success with a null payload or forward the
 * SDK's error.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.home.FusionRoomBean;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionHomePlugin;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.bean.BizParentTypeEnum;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomManageModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomManageModel extends BaseModel implements IRoomManageModel {
    /**
     * Codes for resultSuccess and resultError; one successful load sends both WHAT_ROOM_LIST and
     * WHAT_DEV_DATA.
     */
    public final static int WHAT_ROOM_LIST = 1;
    public final static int WHAT_SAVE_SUC = 2;
    public final static int WHAT_ROOM_LIST_FAIL = 3;
    public final static int WHAT_DELETE_ROOM_SUC = 4;
    public final static int WHAT_DELETE_ROOM_FAIL = 5;
    public final static int WHAT_SAVE_FAIL = 6;
    public final static int WHAT_DEV_DATA = 7;

    public static final String TAG = "RoomManageModel";

    public RoomManageModel(Context context, SafeHandler handler) {
        super(context,handler);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Turns a home detail into the two results of a room-list load.
     */
    private void parseHomeBean(FusionHomeBean fusionHomeBean) {

        // Filled by transferTRoomBean with every group and device placed in any room, in room
        // order.
        List<DeviceInRoomBean> deviceAndGroupInRoomBeans = new ArrayList<>();
        List<TRoomBean> tRoomBeans;
        tRoomBeans = transferTRoomBean(fusionHomeBean.getFusionRooms(), deviceAndGroupInRoomBeans);

        List<FusionDeviceBean> fusionDeviceBeans = fusionHomeBean.getDeviceList();
        List<FusionGroupBean> fusionGroupBeans = fusionHomeBean.getGroupList();

        List<DeviceInRoomBean> outDevices = new ArrayList<>();

        // Home-level groups are converted before home-level devices. These beans carry no room
        // name or display order.
        for (FusionGroupBean fusionGroupBean : fusionGroupBeans) {
            DeviceInRoomBean deviceAndGroupInRoomBean = new DeviceInRoomBean();
            deviceAndGroupInRoomBean.setId(fusionGroupBean.getId() + "");
            deviceAndGroupInRoomBean.setName(fusionGroupBean.getName());
            deviceAndGroupInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
            deviceAndGroupInRoomBean.setIconUrl(fusionGroupBean.getIconUrl());
            outDevices.add(deviceAndGroupInRoomBean);
        }
        for (FusionDeviceBean fusionDeviceBean : fusionDeviceBeans) {
            DeviceInRoomBean deviceAndGroupInRoomBean = new DeviceInRoomBean();
            deviceAndGroupInRoomBean.setId(fusionDeviceBean.getDevId());
            deviceAndGroupInRoomBean.setName(fusionDeviceBean.getName());
            deviceAndGroupInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
            deviceAndGroupInRoomBean.setIconUrl(fusionDeviceBean.getIconUrl());
            outDevices.add(deviceAndGroupInRoomBean);
        }
        // When the counts differ, entries matching in-room beans are removed from the home-level
        // list and the in-room beans are appended, so each placed item keeps its room name. For
        // example, 3 home-level items of which 2 sit in rooms give 1 unplaced item followed by the
        // 2 in-room beans. Matching relies on DeviceInRoomBean.equals. When the counts are equal,
        // the in-room list is reported by itself.
        if (outDevices.size() != deviceAndGroupInRoomBeans.size()) {
            outDevices.removeAll(deviceAndGroupInRoomBeans);
            outDevices.addAll(deviceAndGroupInRoomBeans);
            deviceAndGroupInRoomBeans = outDevices;
        }
        // Rooms are reported before the device list.
        resultSuccess(WHAT_ROOM_LIST, tRoomBeans);
        resultSuccess(WHAT_DEV_DATA, deviceAndGroupInRoomBeans);
    }

    /**
     * Builds one TRoomBean per fused room. As a side effect it appends each room's groups and
     * devices to the caller's list, which parseHomeBean relies on.
     */
    private List<TRoomBean> transferTRoomBean(List<FusionRoomBean> list, List<DeviceInRoomBean> deviceAndGroupInRoomBeans) {
        List<TRoomBean> tRoomBeans = new ArrayList<>();
        for (FusionRoomBean fusionRoomBean : list) {
            TRoomBean tRoomBean = new TRoomBean();
            // The background is copied only when present, so a null leaves the TRoomBean's default
            // in place.
            if (null != fusionRoomBean.getBackground()) {
                tRoomBean.setBackground(fusionRoomBean.getBackground());
            }
            AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance()
                    .findServiceByInterface(AbsFamilyService.class.getName());
            IFusionHomePlugin iVirtualHomePlugin = FusionPluginManager.service(IFusionHomePlugin.class);
            if (iVirtualHomePlugin != null) {
                iVirtualHomePlugin.getRelationInstance().getRoomDeviceList(fusionRoomBean.getRoomId());
            }
            if (iVirtualHomePlugin != null) {
                iVirtualHomePlugin.getRelationInstance().getRoomGroupList(fusionRoomBean.getRoomId());
            }
            List<FusionGroupBean> fusionGroupBeans = fusionRoomBean.getGroupList();
            List<FusionDeviceBean> fusionDeviceBeans = fusionRoomBean.getDeviceList();
            ArrayList<DeviceInRoomBean> ids = new ArrayList<>();
            if (null != fusionGroupBeans && !fusionGroupBeans.isEmpty()) {

                for (FusionGroupBean fusionGroupBean : fusionGroupBeans) {
                    DeviceInRoomBean deviceAndGroupInRoomBean = new DeviceInRoomBean();
                    // Details come from the SDK's cached group data. If no group is cached, the
                    // bean gets only a room name and type, with no id, name or icon and a default
                    // display order.
                    FusionGroupBean groupBean = FusionSdk.getDataInstance().getGroupBean(fusionGroupBean.getId());
                    if (null != groupBean) {
                        deviceAndGroupInRoomBean.setId(groupBean.getId() + "");
                        deviceAndGroupInRoomBean.setName(groupBean.getName());
                        deviceAndGroupInRoomBean.setIconUrl(groupBean.getIconUrl());
                        deviceAndGroupInRoomBean.setDisplayOrder(groupBean.getDisplayOrder());
                    }
                    deviceAndGroupInRoomBean.setRoomName(fusionRoomBean.getName());
                    deviceAndGroupInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
                    ids.add(deviceAndGroupInRoomBean);
                    deviceAndGroupInRoomBeans.add(deviceAndGroupInRoomBean);
                }
            }

            if (null != fusionDeviceBeans && !fusionDeviceBeans.isEmpty()) {
                for (FusionDeviceBean fusionDeviceBean : fusionDeviceBeans) {
                    DeviceInRoomBean deviceAndGroupInRoomBean = new DeviceInRoomBean();
                    // The same cached lookup for devices by devId; a missing entry leaves id,
                    // name, icon and display order unset.
                    FusionDeviceBean deviceBean = FusionSdk.getDataInstance().getDeviceBean(fusionDeviceBean.getDevId());
                    if (null != deviceBean) {
                        deviceAndGroupInRoomBean.setId(deviceBean.getDevId());
                        deviceAndGroupInRoomBean.setName(deviceBean.getName());
                        deviceAndGroupInRoomBean.setIconUrl(deviceBean.getIconUrl());
                        deviceAndGroupInRoomBean.setDisplayOrder(deviceBean.getDisplayOrder());
                    }

                    deviceAndGroupInRoomBean.setRoomName(fusionRoomBean.getName());
                    deviceAndGroupInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
                    ids.add(deviceAndGroupInRoomBean);
                    deviceAndGroupInRoomBeans.add(deviceAndGroupInRoomBean);
                }
            }
            // Sorts the room's items by ascending display order. Groups were added first and the
            // sort is stable, so a group keeps its place ahead of a device with equal order. For
            // example, [group 2, device 1, device 2] becomes [device 1, group 2, device 2].
            Collections.sort(ids, new Comparator<DeviceInRoomBean>() {
                @Override
                public int compare(DeviceInRoomBean lhs, DeviceInRoomBean rhs) {
                    return lhs.getDisplayOrder() - rhs.getDisplayOrder();
                }
            });

            // Only the room's own list is sorted; the shared list passed in keeps insertion order.
            tRoomBean.setIds(ids);
            tRoomBean.setName(fusionRoomBean.getName());
            tRoomBean.setRoomId(fusionRoomBean.getRoomId());
            tRoomBeans.add(tRoomBean);
        }
        return tRoomBeans;
    }

    @Override
    public void getRooms(long homeId) {
        getHomeBean(homeId);
    }

    @Override
    public void saveRooms(long homeId, List<TRoomBean> ids) {
        // Room ids are sent in the order of the given list, which sets the saved room order;
        // success carries no payload.
        List<Long> roomIds = new ArrayList<>();
        for (TRoomBean tRoomBean : ids) {
            roomIds.add(tRoomBean.getRoomId());
        }
        FusionSdk.newFusionHomeInstance(homeId).sortRoom(roomIds, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                resultError(WHAT_SAVE_FAIL, s, s1);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_SAVE_SUC, null);
            }
        });
    }

    public void getHomeBean(long homeId) {
        // If the dialog fails to show, the load still goes on, and both callbacks hide it.
        try {
            ProgressUtil.showLoading(mContext,"");
        }catch (Exception e){
            // the loading dialog is optional; go on without it
        }
        FusionSdk.newFusionHomeInstance(homeId).getHomeBean();
        // Only this detailed fetch drives the result. On success the bean goes to parseHomeBean;
        // on failure WHAT_ROOM_LIST_FAIL is reported with the SDK's code and message.
        FusionSdk.newFusionHomeInstance(homeId).getHomeDetail(new IFusionHomeResultCallback() {
            @Override
            public void onSuccess(FusionHomeBean fusionHomeBean) {
                ProgressUtil.hideLoading();
                parseHomeBean(fusionHomeBean);
            }

            @Override
            public void onError(String s, String s1) {
                ProgressUtil.hideLoading();
                resultError(WHAT_ROOM_LIST_FAIL,s,s1);
            }
        });
    }

    @Override
    public void deleteRoom(long homeId, TRoomBean tRoomBean) {
        // Removes the room by the bean's id; the result carries no payload.
        FusionSdk.newFusionHomeInstance(homeId).removeRoom(tRoomBean.getRoomId(), new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                resultError(WHAT_DELETE_ROOM_FAIL, s, s1);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_DELETE_ROOM_SUC, null);
            }
        });
    }

    @Override
    public FamilyBean getDefaultFamilyBean() {
        // Reads the current home id from the family service and builds the bean synchronously from
        // the SDK's home data.
        AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = service.getCurrentHomeId();
        FusionHomeBean fusionHomeBean = FusionSdk.newFusionHomeInstance(homeId).getHomeBean();
        // If no home bean is available, the result holds only the home id, with rooms and location
        // unset.
        FamilyBean result = new FamilyBean();
        result.setHomeId(homeId);
        if (null != fusionHomeBean) {
            // A fresh list is passed for the devices because only the rooms are needed here.
            List<TRoomBean> temp = transferTRoomBean(fusionHomeBean.getFusionRooms(), new ArrayList<DeviceInRoomBean>());
            result.setRooms(temp);
            result.setLat(fusionHomeBean.getLat());
            result.setLon(fusionHomeBean.getLon());
            result.setAddress(fusionHomeBean.getGeoName());
            result.setFamilyName(fusionHomeBean.getName());
            result.setHomeId(fusionHomeBean.getHomeId());
        }

        return result;
    }
}
