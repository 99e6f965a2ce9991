// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaHomeDataManager (not in the first commit): cached homes, devices, groups and products (TuyaHomeSdk.getDataInstance()).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

public interface ITuyaHomeDataManager {
    DeviceBean getDeviceBean(String devId);

    GroupBean getGroupBean(long groupId);

    /** The sub-devices of a gateway (the devices whose parentId is the gateway's id). */
    void getSubDevList(String gwId, com.tuya.smart.sdk.api.ITuyaDataCallback<java.util.List<DeviceBean>> callback);

    ProductBean getProductBean(String productId);

    HomeBean getHomeBean(long homeId);

    com.tuya.smart.home.sdk.bean.RoomBean getDeviceRoomBean(String devId);
    /** A device's data points by id, from its product's schema. */
    java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> getSchema(String devId);
    java.util.List<DeviceBean> getHomeDeviceList(long homeId);

    void queryDev(String devId, com.tuya.smart.sdk.api.ITuyaDataCallback<DeviceBean> callback);

    /** Turns data points keyed by code into data points keyed by id. */
    IStandardConverter getStandardConverter();

    /** The session user's devices as the cloud lists them. */
    java.util.List<com.tuya.smart.interior.device.bean.DeviceRespBean> getDevRespBeanList();

    /** The reference data of the products the cloud knows, by product id. */
    java.util.HashMap<String, com.tuya.smart.home.sdk.bean.ProductRefBean> getProductRefList();

    /** The room a group is in. */
    com.tuya.smart.home.sdk.bean.RoomBean getGroupRoomBean(long groupId);

    /** The devices of a mesh network (their meshId). */
    java.util.List<com.tuya.smart.sdk.bean.DeviceBean> getMeshDeviceList(String meshId);

    /** The sub-devices of a gateway or mesh (their parentId or meshId). */
    java.util.List<com.tuya.smart.sdk.bean.DeviceBean> getSubDeviceBean(String parentId);

    /** The groups of a mesh network (their meshId). */
    java.util.List<GroupBean> getMeshGroupList(String meshId);
}
