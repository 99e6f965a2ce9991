/*
 * Abstract base for models that read a member's rights, giving subclasses one shared way to fetch
 * the rooms and scenes a member may use. Each query asks the home SDK's member instance for the
 * list and reports it, or the error code and message, with the matching WHAT_ code through
 * resultSuccess or resultError.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.familymember.model.IRightSettingModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;

public abstract class BaseRightModel extends BaseModel implements IRightSettingModel {

    /**
     * Codes 31 to 34 stay apart from subclass codes such as AddMemberModel's 3 to 10, so both can
     * share one handler.
     */
    public static final int WHAT_REQ_SCENE_DATA_SUC = 31;
    public static final int WHAT_REQ_SCENE_DATA_FAILED = 32;
    public static final int WHAT_GET_ROOM_SUC = 33;
    public static final int WHAT_GET_ROOM_FAIL = 34;

    public static final String TAG = "BaseRightModel";

    /**
     * Two constructors mirror BaseModel's, with and without a handler for result messages.
     */
    public BaseRightModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    public BaseRightModel(Context context) {
        super(context);
    }

    @Override
    public void queryRoomAuthInfo(long homeId, long uId) {
        // The room list is passed on exactly as the SDK returns it, without filtering.
        TuyaHomeSdk.getMemberInstance().getAuthRoomList(homeId, uId, new ITuyaDataCallback<List<RoomAuthBean>>() {
            @Override
            public void onSuccess(List<RoomAuthBean> authBeanList) {
                resultSuccess(WHAT_GET_ROOM_SUC, authBeanList);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_GET_ROOM_FAIL, errorCode, errorMsg);
            }
        });

    }

    @Override
    public void querySceneAuthInfo(long homeId, long uId) {
        TuyaHomeSdk.getMemberInstance().getAuthSceneList(homeId, uId, new ITuyaDataCallback<List<SceneAuthBean>>() {
            @Override
            public void onSuccess(List<SceneAuthBean> sceneAuthBeanList) {
                resultSuccess(WHAT_REQ_SCENE_DATA_SUC, sceneAuthBeanList);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_REQ_SCENE_DATA_FAILED, errorCode, errorMsg);
            }
        });
    }
}
