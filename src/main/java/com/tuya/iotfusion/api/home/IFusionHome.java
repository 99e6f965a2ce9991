/*
 * Contract for working with one home. It covers rooms, home and in-home ordering, binding newly
 * configured devices, and reading home details. It also covers listeners, group and mesh creation,
 * home update and dismissal, and weather queries. Most calls are asynchronous and report through
 * the callback passed last. A few return values directly from what the implementation holds at
 * call time. Listener register and unregister methods come in pairs taking the same listener type.
 */
package com.tuya.iotfusion.api.home;

import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.IGetHomeWetherCallBack;
import com.tuya.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack;
import com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.tuyaapicheckannotation.TuyaHide;

import java.util.List;
import java.util.Map;

public interface IFusionHome {
    void addRoom(String name, ITuyaRoomResultCallback tuyaRoomResultCallback);

    void removeRoom(long roomId, IResultCallback tuyaResultCallback);

    void queryRoomList(ITuyaGetRoomListCallback tuyaGetRoomListCallback);

    void sortRoom(List<Long> roomIds, IResultCallback tuyaResultCallback);

    void sortHome(List<Long> homeIds, IResultCallback tuyaResultCallback);

    /**
     * roomId is a String here, while removeRoom takes a long id. sortList carries the order
     * entries for both devices and groups.
     */
    void sortDevInHome(String roomId, List<DeviceAndGroupSortBean> sortList, IResultCallback tuyaResultCallback);

    void bindNewConfigDevs(List<String> devIds, IResultCallback tuyaResultCallback);

    /**
     * Returns without a callback, so the result reflects whatever the implementation holds when
     * called.
     */
    FusionHomeBean getHomeBean();

    /**
     * Synchronous lookup mapping the given groups to their rooms; queryRoomInfoByDevice does the
     * same for devices.
     */
    List<RoomBean> queryRoomInfoByGroup(List<GroupBean> groupList);

    List<RoomBean> queryRoomInfoByDevice(List<FusionDeviceBean> deviceList);

    void getHomeDetail(IFusionHomeResultCallback detailCallback);

    void registerProductWarnListener(IWarningMsgListener iWarningMsgListener);

    void unRegisterProductWarnListener(IWarningMsgListener iWarningMsgListener);

    void registerHomeStatusListener(ITuyaHomeStatusListener tuyaHomeStatusListener);

    void unRegisterHomeStatusListener(ITuyaHomeStatusListener tuyaHomeStatusListener);

    void onDestroy();

    void registerHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener tuyaHomeStatusListener);

    void unRegisterHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener tuyaHomeStatusListener);

    void queryDeviceListToAddGroup(long id
            , String gwId
            , ITuyaResultCallback<List<GroupDeviceBean>> callback);

    void createGroup(String groupName
            , String gwId
            , List<String> devIds
            , ITuyaResultCallback<Long> resultCallback);

    /**
     * Differs from queryDeviceListToAddGroup only by the extra meshId argument.
     */
    void queryZigbeeDeviceListToAddGroup(long id
            , String gwId
            , String meshId
            , ITuyaResultCallback<List<GroupDeviceBean>> callback);

    void createZigbeeGroup(String groupName
            , String gwId
            , String meshId
            , ITuyaResultCallback<CloudZigbeeGroupCreateBean> resultCallback);


    /**
     * Deprecated overload; apart from productType, it takes the same arguments as the
     * four-argument version.
     */
    @Deprecated
    void createZigbeeGroup(String groupName
            , String gwId
            , int productType
            , String meshId
            , ITuyaResultCallback<CloudZigbeeGroupCreateBean> resultCallback);

    void createBlueMesh(String name, ITuyaResultCallback<BlueMeshBean> callback);

    /**
     * Takes no name, unlike createBlueMesh.
     */
    void createSigMesh(ITuyaResultCallback<SigMeshBean> callback);


    @TuyaHide
    void unSubscribeTopics(List<String> topicList);

    void registerUpgradeStatusListener(ITuyaDeviceUpgradeStatusCallback listener);

    void dismissHome(IResultCallback resultCallback);

    /**
     * Parameter order is geoName, lon, lat, name, while the longer overload uses name, lon, lat,
     * geoName. Swapped strings compile without error, so check the order at call sites.
     */
    void updateHome(String geoName,double lon, double lat, String name, IResultCallback resultCallback);

    /**
     * Adds a room list and an onLine flag to the fields set by the shorter overload.
     */
    void updateHome(String name, double lon, double lat, String geoName, List<String> roomList, boolean onLine, IResultCallback resultCallback);

    /**
     * The sketch query takes coordinates, while the detail query takes a weatherId and a parameter
     * map.
     */
    void getHomeWeatherSketch(double lon, double lat, IIGetHomeWetherSketchCallBack iGetHomeWetherCallBack);

    void getHomeWeatherDetail(int weatherId, Map<String, Object> param, IGetHomeWetherCallBack iGetHomeWetherCallBack);

    /**
     * Reports through the same callback type as getHomeDetail.
     */
    void getHomeLocalCache(IFusionHomeResultCallback callback);


}
