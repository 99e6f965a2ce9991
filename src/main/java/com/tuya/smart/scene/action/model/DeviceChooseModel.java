/*
 * Builds the lists a scene editor shows when the user picks devices: a room list headed by an
 * all-devices entry, and a flat list of SceneDeviceBean entries for devices and groups. The
 * constructor reads the current home's rooms once into roomBeans and rooms. Each fetch method then
 * asks a remote source for eligible devices, clears the shared devices list, converts the results
 * and reports a map of rooms and devices through resultSuccess, or calls resultError on failure.
 * Conversion first adds each item under room -1, then swaps in a room-tagged copy at the same
 * position for items that also appear in a room.
 */
package com.tuya.smart.scene.action.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.home.FusionRoomBean;
import com.tuya.iotfusion.api.scene.SceneSupportDevGroupBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model behind the device chooser. Results reach the presenter only through the base class's
 * resultSuccess and resultError, with a map keyed by "rooms" and "devices".
 */
public class DeviceChooseModel extends BaseModel implements IDeviceChooseModel {
    /**
     * Raw rooms of the current home. The list stays empty when no home is selected or the home has
     * no rooms.
     */
    public List<FusionRoomBean> roomBeans = new ArrayList<>();
    /**
     * Rooms as shown in the UI. Index 0 is the all-devices entry with id -1 whenever a home id is
     * set.
     */
    public List<RoomUIBean> rooms = new ArrayList<>();
    /**
     * Shared result list. Every success callback clears it before refilling, so a later response
     * replaces an earlier one rather than merging with it.
     */
    public List<SceneDeviceBean> devices = new ArrayList<>();
    /**
     * Per device or group id extension maps, read only by getPanelUiid.
     */
    public Map<String, Map> mExts = new HashMap<>();
    public SceneBusiness mBusiness;

    public DeviceChooseModel(Context context, SafeHandler handler) {
        super(context, handler);
        // Runs after super so that mContext is available for the all-devices label.
        initRooms();
        mBusiness = new SceneBusiness();

    }


    /**
     * Fills roomBeans and rooms from the current home. With home id 0 it returns before adding the
     * all-devices entry, which leaves rooms empty.
     */
    private void initRooms() {
        if (SceneUtil.getHomeId() == 0) {
            return;
        }
        FusionHomeBean homeBean = FusionSdk.newFusionHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (homeBean != null && homeBean.getRooms() != null) {
            roomBeans = homeBean.getFusionRooms();
        }
        // Id -1 matches the -1 that the transfer methods put into roomBelongList, so filtering on
        // this entry shows every item.
        RoomUIBean allRoom = new RoomUIBean();
        allRoom.setId(-1);
        allRoom.setName(mContext.getString(R.string.ty_all_devices));
        rooms.add(allRoom);
        // UI entries follow the home's room order after the all-devices entry. For example, rooms
        // Kitchen(5) and Hall(7) give [-1 all, 5 Kitchen, 7 Hall].
        for (FusionRoomBean roombean : roomBeans) {
            RoomUIBean roomUIBean = new RoomUIBean();
            roomUIBean.setId(roombean.getRoomId());
            roomUIBean.setName(roombean.getName());
            rooms.add(roomUIBean);
        }

    }

    /**
     * 用传入的群组替换列表中同 groupId 的条目
     *
     * @param sceneGroup 替换后的群组条目
     */
    private void replaceGroup(SceneDeviceBean sceneGroup) {
        // Matches on groupId only. If no entry matches, the list stays unchanged and sceneGroup is
        // not inserted.
        int indexRemove = -1;
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getGroupId() == sceneGroup.getGroupId()) {
                indexRemove = i;
                break;
            }
        }
        // Removing and re-inserting at the same index keeps the item's position in the list while
        // swapping in the room-tagged copy.
        if (indexRemove >= 0) {
            devices.remove(indexRemove);
            devices.add(indexRemove, sceneGroup);
        }
    }

    /**
     * Converts plain devices, with no groups, into entries in devices. The method appends to
     * devices and relies on the caller having cleared the list.
     */
    private void transferDevice(List<FusionDeviceBean> list) {

        for (FusionDeviceBean devicesBean : list) {
            SceneDeviceBean sceneDeviceBean = new SceneDeviceBean();
            sceneDeviceBean.setDevId(devicesBean.getDevId());
            sceneDeviceBean.setIconUrl(devicesBean.getIconUrl());
            sceneDeviceBean.setName(devicesBean.name);
            sceneDeviceBean.setTime(devicesBean.getTime());
            sceneDeviceBean.setRoomName("");
            // Each item starts out in the all-devices pseudo room -1 with an empty room name.
            sceneDeviceBean.getRoomBelongList().add(-1L);
            sceneDeviceBean.setGroup(false);
            devices.add(sceneDeviceBean);
        }
        // Second pass, over room contents. Each device found in a room replaces its equal entry
        // from the first pass with a copy that carries that room's name and id.
        for (FusionRoomBean roomBean : roomBeans) {
            List<FusionDeviceBean> deviceList = roomBean.getDeviceList();
            for (FusionDeviceBean deviceBean : deviceList) {

                SceneDeviceBean sceneDeviceBean = new SceneDeviceBean();
                sceneDeviceBean.setDevId(deviceBean.getDevId());
                sceneDeviceBean.setIconUrl(deviceBean.getIconUrl());
                sceneDeviceBean.setTime(deviceBean.getTime());
                sceneDeviceBean.setName(deviceBean.name);
                sceneDeviceBean.setRoomName(roomBean.getName());
                sceneDeviceBean.getRoomBelongList().add(roomBean.getRoomId());
                sceneDeviceBean.setGroup(false);

                sceneDeviceBean.setIconUrl(deviceBean.getIconUrl());
                sceneDeviceBean.setName(deviceBean.name);

                /**
                 * 检查重复
                 */
                int indexRemove = devices.indexOf(sceneDeviceBean);
                // Equality follows SceneDeviceBean.equals. indexOf and remove both act on the
                // first equal entry, so the replacement lands at that entry's index. A room device
                // with no equal entry already in the list is not added.
                if (devices.remove(sceneDeviceBean)) {
                    devices.add(indexRemove, sceneDeviceBean);
                }
            }
        }
    }

    /**
     * Like transferDevice, but it also adds the given groups. Order: devices under room -1, then
     * groups under room -1, then room-tagged replacements for devices, then room-tagged
     * replacements for groups.
     */
    private void transferDeviceGroup(List<FusionDeviceBean> devData, List<FusionGroupBean> groupList) {
        for (FusionDeviceBean devicesBean : devData) {
            SceneDeviceBean sceneDeviceBean = new SceneDeviceBean();
            sceneDeviceBean.setDevId(devicesBean.getDevId());
            sceneDeviceBean.setIconUrl(devicesBean.getIconUrl());
            sceneDeviceBean.setName(devicesBean.name);
            sceneDeviceBean.setTime(devicesBean.getTime());
            sceneDeviceBean.setRoomName("");
            sceneDeviceBean.getRoomBelongList().add(-1L);
            sceneDeviceBean.setGroup(false);
            devices.add(sceneDeviceBean);
        }
        for (FusionGroupBean groupBean : groupList) {
            SceneDeviceBean newBean = new SceneDeviceBean();
            newBean.setGroupId(groupBean.getId());
            newBean.setGroupName(groupBean.getName());
            newBean.setIconUrl(groupBean.getIconUrl());
            newBean.setTime(groupBean.getTime());
            // The group is looked up again in the fusion data cache to find its member device ids.
            // The first member's id becomes the entry's devId, or null when there are no members.
            FusionGroupBean tuyaGroup = FusionSdk.getDataInstance().getGroupBean(groupBean.getId());
            if (tuyaGroup != null && tuyaGroup.getDevIds() != null) {
                List<String> devIds = tuyaGroup.getDevIds();
                newBean.setDevId(devIds == null || devIds.size() == 0 ? null : devIds.get(0));
            }
            newBean.setRoomName("");
            newBean.getRoomBelongList().add(-1L);
            newBean.setGroup(true);
            devices.add(newBean);
        }
        // Replaces device entries with room-tagged copies, as in transferDevice, by index.
        for (FusionRoomBean roomBean : roomBeans) {
            List<FusionDeviceBean> deviceList = roomBean.getDeviceList();
            for (FusionDeviceBean deviceBean : deviceList) {

                SceneDeviceBean sceneDeviceBean = new SceneDeviceBean();
                sceneDeviceBean.setDevId(deviceBean.getDevId());
                sceneDeviceBean.setIconUrl(deviceBean.getIconUrl());
                sceneDeviceBean.setTime(deviceBean.getTime());
                sceneDeviceBean.setName(deviceBean.name);
                sceneDeviceBean.setRoomName(roomBean.getName());
                sceneDeviceBean.getRoomBelongList().add(roomBean.getRoomId());
                sceneDeviceBean.setGroup(false);

                /**
                 * 检查重复
                 */
                int indexRemove = devices.indexOf(sceneDeviceBean);
                if (devices.remove(sceneDeviceBean)) {
                    devices.add(indexRemove, sceneDeviceBean);
                }
            }
        }
        // Room groups replace the matching group entry by groupId through replaceGroup, not
        // through equals.
        for (FusionRoomBean roomBean : roomBeans) {
            List<FusionGroupBean> groupListTmp = roomBean.getGroupList();
            for (FusionGroupBean group : groupListTmp) {
                SceneDeviceBean newBean = new SceneDeviceBean();
                GroupBean b = TuyaHomeSdk.getDataInstance().getGroupBean(group.getId());
                newBean.setGroupId(group.getId());
                if (b != null) {
                    newBean.setGroupName(b.getName());
                    newBean.setIconUrl(b.getIconUrl());
                }
                // Runs after the b block, so when group is present its name and icon overwrite the
                // ones taken from the home SDK's GroupBean.
                if (group != null) {
                    newBean.setGroupName(group.getName());
                    newBean.setIconUrl(group.getIconUrl());
                }
                // Time comes from the home SDK's group when it is cached there, otherwise from the
                // fusion group.
                newBean.setTime(b != null ? b.getTime() : group.getTime());
                newBean.setRoomName(roomBean.getName());
                newBean.getRoomBelongList().add(roomBean.getRoomId());
                newBean.setGroup(true);
                FusionGroupBean fusionGroup = FusionSdk.getDataInstance().getGroupBean(group.getId());
                List<String> devIds = fusionGroup == null ? null : fusionGroup.getDevIds();
                newBean.setDevId(devIds == null || devIds.size() == 0 ? null : devIds.get(0));
                // A room group whose groupId is not already in devices is dropped here.
                replaceGroup(newBean);
            }
        }
    }

    /**
     * Builds group entries from home SDK GroupBeans in a separate list, tags them with rooms and
     * then appends them all after the existing devices.
     */
    private void transferGroup(List<GroupBean> groupList) {
        List<SceneDeviceBean> groupDevs = new ArrayList<>();
        for (GroupBean groupBean : groupList) {
            SceneDeviceBean deviceBean = new SceneDeviceBean();
            deviceBean.setDefaultUrl("scene_mist_icon_qt");
            deviceBean.setGroupId(groupBean.getId());
            deviceBean.setGroupName(groupBean.getName());
            deviceBean.setGroup(true);
            deviceBean.setRoomName("");
            deviceBean.getRoomBelongList().add(-1L);
            deviceBean.setIconUrl(groupBean.getIconUrl());
            deviceBean.setTime(groupBean.getTime());

            // Picks a representative member: the first device, replaced by the last member whose
            // productId equals the group's. Example: group product p with members A(q), B(p), C(p)
            // gives C. With no match it stays A.
            if (groupBean.getDeviceBeans() != null && groupBean.getDeviceBeans().size() > 0) {
                DeviceBean defaultBean = groupBean.getDeviceBeans().get(0);
                for (DeviceBean deviceBean1 : groupBean.getDeviceBeans()) {
                    if (TextUtils.equals(groupBean.getProductId(), deviceBean1.getProductId())) {
                        defaultBean = deviceBean1;
                    }
                }
                deviceBean.setDevId(defaultBean.getDevId());

                // A member's icon is used only when the group itself has no icon.
                if (defaultBean.getIconUrl() != null && TextUtils.isEmpty(deviceBean.getIconUrl())) {
                    deviceBean.setIconUrl(defaultBean.getIconUrl());
                }
                deviceBean.setName(defaultBean.name);
            }
            groupDevs.add(deviceBean);
        }
        // Room pass over groupDevs. The room-tagged entry replaces an equal entry found by
        // SceneDeviceBean.equals, and takes the representative member's devId, time and name.
        for (FusionRoomBean roomBean : roomBeans) {
            List<FusionGroupBean> groupListTmp = roomBean.getGroupList();
            for (FusionGroupBean group : groupListTmp) {
                GroupBean b= TuyaHomeSdk.getDataInstance().getGroupBean(group.getId());
                SceneDeviceBean deviceBean = new SceneDeviceBean();
                deviceBean.setGroupId(group.getId());
                deviceBean.setGroupName(group.getName());
                deviceBean.setGroup(true);
                deviceBean.setRoomName(roomBean.getName());
                deviceBean.setIconUrl(group.getIconUrl());
                deviceBean.getRoomBelongList().add(roomBean.getRoomId());

                if (group.getDeviceBeans() != null && group.getDeviceBeans().size() > 0) {
                    FusionDeviceBean defaultDeviceBean = group.getDeviceBeans().get(0);
                    for (FusionDeviceBean deviceBean1 : group.getDeviceBeans()) {
                        if (TextUtils.equals(b.getProductId(), deviceBean1.getProductId())) {
                            defaultDeviceBean = deviceBean1;
                        }
                    }
                    deviceBean.setDevId(defaultDeviceBean.getDevId());

                    if (defaultDeviceBean.getIconUrl() != null && TextUtils.isEmpty(deviceBean.getIconUrl())) {
                        deviceBean.setIconUrl(defaultDeviceBean.getIconUrl());
                    }
                    deviceBean.setTime(defaultDeviceBean.getTime());
                    deviceBean.setName(defaultDeviceBean.name);
                }
                int indexRemove = groupDevs.indexOf(deviceBean);
                if (groupDevs.remove(deviceBean)) {
                    groupDevs.add(indexRemove, deviceBean);
                }
            }
        }
        // Groups end up after every device entry already in devices.
        devices.addAll(groupDevs);
    }


    @Override
    public void getDevList(int filter) {
        // The filter value only chooses the source: 1 uses the condition device list, 9 the face
        // device list, 11 the door lock devices, and any other value the action device and group
        // list. Only the default branch includes groups.
        if (filter == 1) {
            FusionWrapManager.getInstance().getConditionDevGroupList(SceneUtil.getHomeId(), new ITuyaResultCallback<SceneSupportDevGroupBean>() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(1, errorCode, errorMsg);
                }

                @Override
                public void onSuccess(SceneSupportDevGroupBean bean) {
                    // The list is cleared inside the callback, so while a request is pending the
                    // previous results stay in place.
                    devices.clear();
                    List<FusionDeviceBean> dev = bean.getDeviceList();
                    transferDevice(dev);
                    Map result = new HashMap();
                    result.put("rooms", rooms);
                    result.put("devices", devices);
                    resultSuccess(0, result);
                }
            });
        } else if (filter == 9) {
            // This source returns only device ids. Ids that the fusion data cache cannot resolve
            // are skipped silently.
            mBusiness.getFaceDevList(new Business.ResultListener<ArrayList<String>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<String> data, String error) {
                    resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<String> data, String error) {
                    devices.clear();
                    List<FusionDeviceBean> filterDevList = new ArrayList<>();
                    for (String devId : data) {
                        FusionDeviceBean deviceBean = FusionSdk.getDataInstance().getDeviceBean(devId);
                        if (deviceBean != null) {
                            filterDevList.add(deviceBean);
                        }

                    }
                    transferDevice(filterDevList);
                    Map result = new HashMap();
                    result.put("rooms", rooms);
                    result.put("devices", devices);
                    resultSuccess(0, result);

                }
            });
        } else if (filter == 11) {
            FusionWrapManager.getInstance().getConditionDoorLockDevices(SceneUtil.getHomeId(), new ITuyaResultCallback<List<FusionDeviceBean>>() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(1, errorCode, errorMsg);
                }

                @Override
                public void onSuccess(List<FusionDeviceBean> ids) {
                    devices.clear();
                    transferDevice(ids);
                    Map result = new HashMap();
                    result.put("rooms", rooms);
                    result.put("devices", devices);
                    resultSuccess(0, result);
                }
            });
        } else {
            // Default branch: devices and groups both go through transferDeviceGroup.
            FusionWrapManager.getInstance().getActionDevGroupList(SceneUtil.getHomeId(), new ITuyaResultCallback<SceneSupportDevGroupBean>() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(1, errorCode, errorMsg);
                }

                @Override
                public void onSuccess(SceneSupportDevGroupBean bean) {
                    devices.clear();
                    List<FusionDeviceBean> dev = bean.getDeviceList();
                    List<FusionGroupBean> group = bean.getGroupList();
                    transferDeviceGroup(dev, group);
                    Map result = new HashMap();
                    result.put("rooms", rooms);
                    result.put("devices", devices);
                    resultSuccess(0, result);
                }
            });
        }
    }

    /**
     * Returns the "uiid" value from the extension map stored for the given device or group id. A
     * missing map, an empty map or a missing key all yield an empty string.
     */
    @Override
    public String getPanelUiid(String groupOrdevId) {
        if (mExts != null && !mExts.isEmpty()) {
            Map ext = mExts.get(groupOrdevId);
            if (ext != null && !ext.isEmpty()) {
                Object uiId = ext.get("uiid");
                // The stored value is cast to String, so any other value type raises
                // ClassCastException.
                return uiId != null ? (String) uiId : "";
            }
        }
        return "";
    }

    /**
     * Speech-capable devices for a space. Unlike the face list, a null id list is treated as
     * empty, and ids are resolved as fusion device ids.
     */
    @Override
    public void getSpeechDevList(String spaceId) {
        mBusiness.getSceneSpeechDeviceList(spaceId, new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<String> data, String error) {
                resultError(1, bizResponse.errorCode, bizResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<String> data, String error) {
                devices.clear();
                List<FusionDeviceBean> filterDevList = new ArrayList<>();
                if (data != null) {
                    for (String devId : data) {
                        // Uses the fusion device cache manager rather than the data instance that
                        // the face branch uses.
                        FusionDeviceBean deviceBean = FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(devId);
                        if (deviceBean != null) {
                            filterDevList.add(deviceBean);
                        }
                    }
                }
                transferDevice(filterDevList);
                Map result = new HashMap();
                result.put("rooms", rooms);
                result.put("devices", devices);
                resultSuccess(0, result);
            }
        });
    }

    /**
     * Uses the same action list as the default filter, but keeps only Zigbee sub-devices and
     * passes no groups.
     */
    @Override
    public void getZigbeeDevList(String mGatewayId) {
        FusionWrapManager.getInstance().getActionDevGroupList(SceneUtil.getHomeId(), new ITuyaResultCallback<SceneSupportDevGroupBean>() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(1, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(SceneSupportDevGroupBean bean) {
                List<FusionDeviceBean> dev = bean.getDeviceList();
                List<FusionDeviceBean> filterDev = new ArrayList<>();
                for (FusionDeviceBean deviceBean : dev) {
                    // With a gateway id, a device must carry that id as its meshId, be a Zigbee
                    // sub-device and exist in the home SDK device cache. Without one, any Zigbee
                    // sub-device qualifies.
                    if (!TextUtils.isEmpty(mGatewayId)) {
                        if (TextUtils.equals(deviceBean.getMeshId(), mGatewayId) && deviceBean.isZigBeeSubDev() && TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId()) != null) {
                            filterDev.add(deviceBean);
                        }
                    } else {
                        if (deviceBean.isZigBeeSubDev())
                            filterDev.add(deviceBean);
                    }
                }
                // The empty group list means the group pass adds nothing. The room passes still
                // tag the kept devices with their rooms.
                List<FusionGroupBean> group = new ArrayList<>();
                devices.clear();
                transferDeviceGroup(filterDev, group);
                Map result = new HashMap();
                result.put("rooms", rooms);
                result.put("devices", devices);
                resultSuccess(0, result);
            }
        });
    }

    /**
     * Releases the business object that the fetch methods use. The fusion SDK callbacks are not
     * cancelled here.
     */
    @Override
    public void onDestroy() {
        if (mBusiness != null)
            mBusiness.onDestroy();
    }
}
