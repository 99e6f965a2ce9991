/*
 * Backs a name-editing screen for homes and rooms: each public call starts one asynchronous SDK or
 * business request and, in its callback, reports the outcome through resultSuccess or resultError
 * tagged with one of the WHAT_ codes below, so whoever receives results tells them apart by code
 * alone. getRoomNames reads recommended room names, save adds a room to a home, updateName
 * rewrites a home's details and updateRoomName renames a room. onDestroy releases the business
 * object that getRoomNames relies on.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.business.FamilyBusiness;
import com.tuya.smart.family.model.IUpdateNameModel;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class UpdateNameModel extends BaseModel implements IUpdateNameModel {

    /**
     * Result codes passed to resultSuccess and resultError; the receiver switches on these
     * numbers, so changing a value means changing its handler as well.
     */
    public static final int WHAT_SAVE_SUC = 1;
    public static final int WHAT_GET_ROOM_NAMES = 2;
    public static final int WHAT_UPDATE_SUC = 3;
    public static final int WHAT_UPDATE_FAIL = 4;
    public static final int WHAT_SAVE_FAIL = 5;

    public static final int WHAT_UPDATE_ROOM_SUC = 6;
    public static final int WHAT_UPDATE_ROOM_FAIL = 7;

    /**
     * Business object used only by getRoomNames; it is torn down in onDestroy, so the
     * recommended-room request belongs to this model's lifetime.
     */
    public FamilyBusiness mFamilyBusiness = new FamilyBusiness();

    public UpdateNameModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void getRoomNames() {
        mFamilyBusiness.getRecommendRoomList(new Business.ResultListener<ArrayList<RoomCheckBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomCheckBean> businessObject, String apiName) {
                resultError(WHAT_UPDATE_ROOM_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<RoomCheckBean> businessObject, String apiName) {
                // Reduces each RoomCheckBean to its name, keeping the server's order and any
                // duplicates; an empty list still ends as a success carrying an empty names list.
                List<String> names = new ArrayList<>();
                for (RoomCheckBean bean : businessObject) {
                    names.add(bean.name);
                }
                resultSuccess(WHAT_GET_ROOM_NAMES, names);
            }
        });
    }

    @Override
    public void onDestroy() {
        mFamilyBusiness.onDestroy();
    }

    @Override
    public void save(long homeId, String name) {
        FusionSdk.newFusionHomeInstance(homeId).addRoom(name, new ITuyaRoomResultCallback() {
            @Override
            public void onError(String s, String s1) {
                resultError(WHAT_SAVE_FAIL, s, s1);
            }

            @Override
            public void onSuccess(RoomBean roomBean) {
                // Copies only the name and room id from the SDK RoomBean into the module's own
                // TRoomBean, so the WHAT_SAVE_SUC payload carries nothing else from the SDK
                // object.
                TRoomBean bean = new TRoomBean();
                bean.setName(roomBean.getName());
                bean.setRoomId(roomBean.getRoomId());

                resultSuccess(WHAT_SAVE_SUC, bean);

            }
        });
    }

    @Override
    public void updateName(FamilyBean familyBean) {
        // updateHome takes name, longitude, latitude and address together, so every field of
        // familyBean is sent as it stands alongside the new name, not just the name.
        FusionSdk.newFusionHomeInstance(familyBean.getHomeId()).updateHome(familyBean.getFamilyName(), familyBean.getLon(), familyBean.getLat(),familyBean.getAddress(), new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                resultError(WHAT_UPDATE_FAIL, s, s1);
            }

            @Override
            public void onSuccess() {
                // The SDK callback carries no data, so a fresh Object stands in as the success
                // payload.
                resultSuccess(WHAT_UPDATE_SUC, new Object());
            }
        });

    }

    @Override
    public void setType(String type) {

    }

    @Override
    public void updateRoomName(long homeId, long roomId, String name) {
        // The room instance is built from roomId, while the owning homeId is passed to updateRoom
        // itself.
        FusionSdk.newFusionRoomInstance(roomId).updateRoom(homeId,name, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                resultError(WHAT_UPDATE_ROOM_FAIL, s, s1);
            }

            @Override
            public void onSuccess() {
                // Success here carries a null payload, unlike updateName's placeholder object, so
                // a receiver must not read the result object for this code.
                resultSuccess(WHAT_UPDATE_ROOM_SUC,null);
            }
        });
    }
}
