package com.tuya.iotfusion.interior.api;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Relation cache linking homes, rooms, meshes, groups and devices. Device, mesh and fusion group
 * ids are Strings. Home, room and plain group ids are long.
 */
public interface IFusionHomeCacheManager {

    /**
     * clear fusion home relation
     */
    void clearRelation();

    /**
     * Overloads take either a bare home id or a full FusionHomeBean.
     */
    void putHomeBean(long homeId);

    void putHomeBean(FusionHomeBean fusionHomeBean);

    void addDevToHome(long homeId,String devId);

    /**
     * Plain groups use long ids here. Fusion groups use String ids, as in addFusionDevToGroup.
     */
    void addDevListToGroup(long groupId,List<String> devIds);

    void addFusionDevToGroup(String devId,String fusionGroupId);

    /**
     * Keyed by a String uuid, not by the long group id used elsewhere.
     */
    void updateFusionGroupDeviceList(String uuid, List<String> devIds);

    void removeDevicesFromFusionRelation(List<String> devIds);

    void removeGroupsFromFusionRelation(List<String> groupIds);

    void addFusionGroupToHome(long homeId,String fusionGroupId);

    void addGroupToHome(long homeId,long groupId);

    void addRoomToHome(long homeId,long roomId);

    void addRoomToHome(long homeId,RoomBean roomBean);

    void addShareDevToPersonal(String devId);

    void addShareGroupToPersonal(long groupId);

    /**
     * The room id comes first here and in addDevListToRoom.
     */
    void addGroupListToRoom(long roomId,List<Long> groupIds);

    void addDevListToRoom(long roomId,List<String> devIds);

    /**
     * add group to mesh
     */
    void addGroupToMesh(String meshId, long groupId);


    /**
     * add group to special room
     */
    void addGroupToRoom(long  groupId, long roomId);

    /**
     * add device to special group in current active home
     */
    void addDevToGroup(long  groupId, String deviceId);

    /**
     * add mesh to home
     */
    void addMeshToHome(long homeId, String meshId);

    /**
     * add device to mesh
     */
    void addDevToMesh(String meshId, String deviceId);

    /**
     * add device to special room
     */
    void addDevToRoom(long  roomId, String deviceId);

    /**
     * remove group from special room
     */
    void removeGroupFromRoom(long   groupId);

    /**
     * remove group from special room
     */
    void removeGroupFromRoom(long  roomId, long  groupId);

    /**
     * remove device from special room
     */
    void removeDevFromRoom(long  roomId, String mDeviceId);

    /**
     * remove device from special room
     */
    void removeDevFromRoom(String mDeviceId);

    /**
     * remove device(node) from special group
     */
    void removeDevFromGroup(long  groupId, String deviceId);

    void removeRoom(long roomId);

    void removeGroup(long groupId);

    void removeHome(long homeId);

    /**
     * remove device from current active home
     */
    void removeDevice(String deviceId);

    void removeMesh(String meshId);

    void removeShareDevice(String id);

    void removeShareGroup(long groupId);

    /**
     * One overload is scoped to a given home and the other takes no home id.
     */
    RoomBean getRoomBeanBydevice(long homeId, String deviceId);

    RoomBean getRoomBeanBydevice(String deviceId);

    /**
     * The group id comes first here, while getRoomBeanBydevice puts the home id first. Both ids
     * are long, so swapping them still compiles.
     */
    RoomBean getRoomBeanByGroup(long groupId, long homeId);

    RoomBean getRoomBeanByGroup(long groupId);

    List<FusionDeviceBean> getDevList(long homeId);

    List<FusionGroupBean> getGroupList(long homeId);

    List<RoomBean> getHomeRoomList(long homeId);

    long getHomeIdByDevId(String devId);

    long getHomeIdByGroupId(long groupId);

    FusionHomeBean getHomeBean(long homeId);

    RoomBean getRoomBeanByRoomId(long roomId);

    /**
     * get the home id of a mesh
     */
    long getHomeIdByMeshId(String meshId);

    /**
     * replace devices and groups in special room
     */
    void replaceDevGroupToRoom(List<DeviceAndGroupInRoomBean> deviceList, long roomId);

    /**
     * Mesh devices come back as FusionDeviceBean, but mesh groups come back as plain GroupBean,
     * unlike getGroupList.
     */
    List<FusionDeviceBean> getMeshDeviceList(String meshId);

    List<GroupBean> getMeshGroupList(String meshId);

    List<FusionDeviceBean> getRoomDeviceList(long roomId);

    List<FusionGroupBean> getRoomGroupList(long roomId);

    /**
     * Shared nodes use the base DeviceBean and GroupBean types, not the fusion beans.
     */
    List<DeviceBean> getShareDeviceList();

    List<GroupBean> getShareGroupList();

    void resetShareNode();

    void onDestroy();



    FusionGroupBean getGroupBean(long groupId);

    /**
     * Takes a whole list of device ids for the home, unlike addDevToHome, which takes one.
     */
    void updateDeviceList(long homeId, List<String> deviceList);
}
