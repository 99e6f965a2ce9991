/*
 * Declares the home-level operations of a model layer that combines fusion types from this SDK
 * with Tuya home SDK beans and callbacks. Most methods return nothing and report their outcome
 * through a callback. The two room lookups are the exception: they return a list directly.
 * Implementations therefore have to answer those two without waiting on a callback.
 */
package com.tuya.iotfusion.api.home;

import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

public interface IFusionHomeKitModel {
    void getHomeDetail(final IFusionHomeResultCallback callback);

    /**
     * Takes both a numeric group id and a string fusion device id, so the caller must have both
     * identifiers in hand.
     */
    void getGroupDeviceList(long groupId, String fusionDeviceId, final ITuyaResultCallback<List<GroupDeviceBean>> callback);

    void dismissHome(IResultCallback callback);

    void sortHome(List<Long> homeIds, IResultCallback callback);

    void sortRoom(List<Long> roomIds, IResultCallback callback);

    void queryRoomList(ITuyaGetRoomListCallback callback);

    /**
     * Synchronous: the rooms come back as the return value, not through a callback.
     */
    List<RoomBean> queryRoomInfoByDevice(final List<FusionDeviceBean> list);

    /**
     * Same synchronous form as the device lookup, keyed by Tuya group beans instead.
     */
    List<RoomBean> queryRoomInfoByGroup(final List<GroupBean> groupList);

    void updateHome(String homeName, final double longitude, final double latitude, String geoName, IResultCallback callback);

    /**
     * Longer overload that adds a room name list and a justUpdateName flag to the five-argument
     * update.
     */
    void updateHome(final String homeName, final double longitude, final double latitude, final String geoName, final List<String> rooms, final boolean justUpdateName, final IResultCallback callback);


    /**
     * Same inputs as getGroupDeviceList plus a nodeId string.
     */
    void getZigbeeGroupDeviceList(long groupId, String fusionDeviceId, String nodeId, final ITuyaResultCallback<List<GroupDeviceBean>> callback);

    /**
     * DeviceAndGroupSortBean is resolved from this package, since it has no import.
     */
    void sortDevInHome(String id, List<DeviceAndGroupSortBean> sortBeans, IResultCallback callback);

    void bindNewConfigDevs(List<String> uuids, IResultCallback callback);

    void removeRoom(long roomId, IResultCallback callback);

    void addRoom(String name, ITuyaRoomResultCallback callback);
}
