/*
 * Sends room requests for one home: create, delete, rename, reorder and list rooms. Each method
 * builds a session-required ApiParams with the home id as a string and passes it to an inherited
 * async helper that reports to the listener. Where the API takes a list, a single room name or id
 * is wrapped into a one-element list.
 */
package com.tuya.iotfusion.sdk.homelib.fusion.business;

import com.tuya.iotfusion.sdk.homelib.fusion.bean.FusionRoomResponseBean;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.RoomSortRespBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

public class FusionRoomBusiness extends Business {
    public static final String API_CREATE_ROOM = "home.m.room.add";
    public static final String API_ROOM_LIST = "home.m.detail";
    public static final String API_REMOVE_ROOM = "home.m.room.delete";
    public static final String API_UPDATE_ROOM = "home.m.room.name.update";
    public static final String API_SORT_ROOM = "home.m.room.sort";

    public void createRoom(long hid,RoomBean bean, Business.ResultListener<ArrayList<FusionRoomResponseBean> > listener) {
        // Only the bean's name is used; any other RoomBean fields are not sent.
        createRoom(hid,bean.getName(),listener);
    }

    public void createRoom(long hid,String roomName, Business.ResultListener<ArrayList<FusionRoomResponseBean> > listener) {
        ApiParams apiParams = new ApiParams(API_CREATE_ROOM,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(hid));
        // The API takes a roomNames list, so one name is wrapped into a list of size one, and the
        // reply is still parsed as a list of FusionRoomResponseBean.
        ArrayList<String> names = new ArrayList<>(1);
        names.add(roomName);
        apiParams.putPostData("roomNames",names);
        this.asyncArrayList(apiParams,FusionRoomResponseBean.class,listener);
    }


    public void removeRoom(long hid,long rid, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_REMOVE_ROOM,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(hid));
        // Same wrapping for deletion: the single room id becomes a one-element roomIds list of
        // Long.
        ArrayList<Long> rids = new ArrayList<>(1);
        rids.add(rid);
        apiParams.putPostData("roomIds",rids);
        this.asyncRequest(apiParams, Boolean.class, listener);

    }

    public void sortRoom(long hid,List<Long> orderRoomIds, Business.ResultListener<ArrayList<RoomSortRespBean> > listener) {
        ApiParams apiParams = new ApiParams(API_SORT_ROOM,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(hid));
        // The caller's list is posted unchanged, so its element order is the room order the
        // request carries.
        apiParams.putPostData("roomIds",orderRoomIds);
        this.asyncArrayList(apiParams, RoomSortRespBean.class, listener);


    }

    public void updateRoom(long hid, long rid, String name, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_UPDATE_ROOM,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(hid));
        // roomId is posted as a long, while homeId is posted as a string.
        apiParams.putPostData("roomId",rid);
        apiParams.putPostData("roomName",name);
        this.asyncRequest(apiParams,Boolean.class,listener);

    }

    public void queryRoomList(long hId,Business.ResultListener<ArrayList<FusionRoomResponseBean> > listener){
        ApiParams apiParams = new ApiParams(API_ROOM_LIST,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId",String.valueOf(hId));
        // Rooms are read from the home-detail API, and only the "rooms" field of that reply is
        // parsed into the list.
        this.asyncArrayList(apiParams, FusionRoomResponseBean.class,"rooms", listener);
    }



}
