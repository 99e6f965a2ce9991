/*
 * Bridges the back-home scene requests to the presenter. Each call goes through
 * SceneHomeListBusiness, and its listener passes the outcome to resultSuccess or resultError with
 * one of four message codes. These codes equal the constants the presenter switches on in
 * handleMessage.
 */
package com.tuya.smart.list.ui.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.list.ui.bean.SceneBackHomeBean;
import com.tuya.smart.list.ui.business.SceneHomeListBusiness;

public class SceneHomeListModel extends BaseModel {
    public Context mContext;
    public SceneHomeListBusiness mBusiness;

    public SceneHomeListModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        this.mContext = context;
        mBusiness = new SceneHomeListBusiness();
    }

    @Override
    public void onDestroy() {

    }

    /**
     * These values must stay equal to the presenter's public constants of the same names, which it
     * uses to recognise the fetch result.
     */
    private static final int MSG_SCENE_GET_HOME_BACK_SUCC = 100;
    private static final int MSG_SCENE_GET_HOME_BACK_FAIL = 101;
    private static final int MSG_SCENE_ENABLE_HOME_BACK_SUCC = 102;
    private static final int MSG_SCENE_ENABLE_HOME_BACK_FAIL = 103;


    public void getSceneBackHome(String spaceId){
        // mBusiness is set in the constructor, so this guard returns only if the field is later
        // cleared. In that case no request is sent and no result is reported.
        if (mBusiness == null) {
            return;
        }
        mBusiness.getSceneBackHome(spaceId, new Business.ResultListener<SceneBackHomeBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SceneBackHomeBean sceneBackHomeBean, String s) {
                // On failure, only the error code and message from the response are forwarded; the
                // parsed bean is dropped.
                resultError(MSG_SCENE_GET_HOME_BACK_FAIL, businessResponse.errorCode, businessResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SceneBackHomeBean sceneBackHomeBean, String s) {
                resultSuccess(MSG_SCENE_GET_HOME_BACK_SUCC,sceneBackHomeBean);
            }
        });
    }

    /**
     *
     * @param spaceId
     * @param enable 1开启，2关闭
     */
    public void enableSceneBackHome(String spaceId, int enable){
        if (mBusiness == null) {
            return;
        }
        mBusiness.enableSceneBackHome(spaceId, enable, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // The enable failure is reported the same way as the fetch failure, using code
                // 103.
                resultError(MSG_SCENE_ENABLE_HOME_BACK_FAIL, businessResponse.errorCode, businessResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // The parsed boolean is the success payload. The presenter's switch handles only
                // code 100, so this message goes only to its base handler.
                resultSuccess(MSG_SCENE_ENABLE_HOME_BACK_SUCC, aBoolean);
            }
        });
    }
}
