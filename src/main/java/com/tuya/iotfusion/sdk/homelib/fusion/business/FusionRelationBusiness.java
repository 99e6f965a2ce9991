/*
 * Sends requests that attach items, each named by a biz type and id, to a parent such as a room in
 * a home, detach them, and reorder or update the item list under a home or room. Each method
 * builds a session-required ApiParams from the home id, parent type and id, biz type and id, or a
 * bizList, and passes it to an inherited async helper that reports to the listener. No state is
 * kept.
 */
package com.tuya.iotfusion.sdk.homelib.fusion.business;

import com.tuya.iotfusion.api.home.DeviceAndGroupSortBean;
import com.tuya.iotfusion.api.home.FusionDeviceSortResponseBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.interior.enums.BizParentTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class FusionRelationBusiness extends Business {
    public static final String API_ADD_ROOM_TUYA_DEV = "home.m.room.device.third.add";
    public static final String API_ADD_ROOM_DEV = "home.m.room.device.add";
    public static final String API_DELETE_ROOM_DEV = "home.m.room.device.delete";
    public static final String API_SORT_HOME_ROOM_DEV = "home.m.room.device.sort.update";
    public static final String API_UPDATE_ROOM_DEV = "home.m.room.device.update";

    /**
     * 将子设备 放进房间
     * @param listener 返回是否成功
     */
    public void addRelation(long hid, int parentType, String parentId, int bizType, String bizId, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_ADD_ROOM_DEV,"1.0");
        apiParams.setSessionRequire(true);
        // addRelation, addTuyaDevIdToRoom and removeRelation post these same five fields; they
        // differ only in API name and in how the reply is read.
        apiParams.putPostData("homeId", String.valueOf(hid));
        apiParams.putPostData("parentType", parentType);
        apiParams.putPostData("parentId", parentId);
        apiParams.putPostData("bizType", bizType);
        apiParams.putPostData("bizId", bizId);
        // asyncRequestBoolean reports the outcome to the listener as a Boolean.
        this.asyncRequestBoolean(apiParams,listener);


    }

    //把设备添加到房间，返回 devId
    public void addTuyaDevIdToRoom(long hid, int parentType, String parentId, int bizType, String bizId, Business.ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_ADD_ROOM_TUYA_DEV,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", String.valueOf(hid));
        apiParams.putPostData("parentType", parentType);
        apiParams.putPostData("parentId", parentId);
        apiParams.putPostData("bizType", bizType);
        apiParams.putPostData("bizId", bizId);
        // Only the "devId" field of the reply is read and delivered as a String, not the whole
        // response body.
        this.asyncRequest(apiParams, String.class,"devId", listener);

    }

    /**
     * 将子设备从房间中移除
     */
    public void removeRelation(long hid, int parentType, String parentId, int bizType, String bizId, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_DELETE_ROOM_DEV,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", String.valueOf(hid));
        apiParams.putPostData("parentType",parentType);
        apiParams.putPostData("parentId", parentId);
        apiParams.putPostData("bizType", bizType);
        apiParams.putPostData("bizId", bizId);
        // The fields match addRelation field for field, sent to the delete API.
        this.asyncRequestBoolean(apiParams,listener);
    }

    public void sortDevInHome(String homeId, List<DeviceAndGroupSortBean> sortBean,Business.ResultListener<ArrayList<FusionDeviceSortResponseBean>> listener){
        ApiParams apiParams = new ApiParams(API_SORT_HOME_ROOM_DEV,"1.0");
        apiParams.setSessionRequire(true);
        // The home id arrives as a String and is posted unchanged. No parent fields are sent,
        // although sortDevInRoom uses the same API name.
        apiParams.putPostData("homeId",homeId);
        apiParams.putPostData("bizList",sortBean);
        this.asyncArrayList(apiParams,FusionDeviceSortResponseBean.class,listener);
    }

    public void sortDevInRoom(long hid,long rid, List<DeviceAndGroupInRoomBean> sortBean,Business.ResultListener<ArrayList<FusionDeviceSortResponseBean>> listener){
        ApiParams apiParams = new ApiParams(API_SORT_HOME_ROOM_DEV,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(hid));
        apiParams.putPostData("parentId",String.valueOf(rid));
        // The parent is fixed to the room type, and the room id is stringified, so rid 12 is
        // posted as parentId "12".
        apiParams.putPostData("parentType", BizParentTypeEnum.ROOM.getType());
        // The list is posted in the order given, and that order is the sort order the request
        // carries.
        apiParams.putPostData("bizList",sortBean);
        this.asyncArrayList(apiParams,FusionDeviceSortResponseBean.class,listener);
    }

    public void updateDevInRoom(long hid,int parentType, String parentId, List<DeviceAndGroupInRoomBean> sortBean,Business.ResultListener<ArrayList<FusionDeviceSortResponseBean>> listener){
        // This uses the update API instead of the sort API, and the caller chooses parentType and
        // parentId instead of having them fixed to a room.
        ApiParams apiParams = new ApiParams(API_UPDATE_ROOM_DEV,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(hid));
        apiParams.putPostData("parentType", parentType);
        apiParams.putPostData("parentId",parentId);
        apiParams.putPostData("bizList",sortBean);
        this.asyncArrayList(apiParams,FusionDeviceSortResponseBean.class,listener);
    }

}
