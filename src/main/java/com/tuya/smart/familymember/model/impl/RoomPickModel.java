/*
 * Loads and saves the list of rooms a given member is authorised for in a home, through the home
 * SDK's member instance, and reports results through resultSuccess or resultError with the four
 * WHAT_* codes. Each call shows a loading dialog first and hides it in both the success and error
 * callbacks.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.familymember.model.IRoomPickModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomPickModel extends BaseModel implements IRoomPickModel {

    /**
     * These codes are distinct within this model, so the receiver can switch on them.
     */
    public static final int WHAT_GET_ROOM_SUC = 1;
    public static final int WHAT_GET_ROOM_FAIL = 2;
    public static final int WHAT_SAVE_ROOM_SUC = 3;
    public static final int WHAT_SAVE_ROOM_FAIL = 4;

    public RoomPickModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void requestRoomData(long homeId, long targetMemberId) {
        ProgressUtil.showLoading(mContext, "");
        TuyaHomeSdk.getMemberInstance().getAuthRoomList(homeId, targetMemberId, new ITuyaDataCallback<List<RoomAuthBean>>() {
            @Override
            public void onSuccess(List<RoomAuthBean> result) {
                ProgressUtil.hideLoading();
                // The SDK's RoomAuthBean list is passed on unchanged.
                resultSuccess(WHAT_GET_ROOM_SUC, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtil.hideLoading();
                resultError(WHAT_GET_ROOM_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void saveRoomAuthData(long homeId, long targetMemberId, List<RoomAuthBean> roomAuthBeanList) {
        ProgressUtil.showLoading(mContext, "");
        // Only room ids are sent; an empty bean list sends an empty id list.
        List<Long> roomIds = new ArrayList<>();
        for (RoomAuthBean roomAuthBean : roomAuthBeanList) {
            roomIds.add(roomAuthBean.getRoomId());
        }

        TuyaHomeSdk.getMemberInstance().saveAuthRoomList(homeId, targetMemberId, roomIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ProgressUtil.hideLoading();
                resultError(WHAT_SAVE_ROOM_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                ProgressUtil.hideLoading();
                // On success the caller's own bean list is returned, not data from the server.
                resultSuccess(WHAT_SAVE_ROOM_SUC, roomAuthBeanList);
            }
        });
    }


    @Override
    public void onDestroy() {
    }
}
