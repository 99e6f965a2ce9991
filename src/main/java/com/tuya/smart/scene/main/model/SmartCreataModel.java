/*
 * Supplies data for scene creation. getConditionList fetches every condition for the current home
 * from FusionWrapManager, passing whether temperatures are in Fahrenheit. It wraps the list with
 * OperatorGenerateDataManager and posts it as 5001, or posts 5002 on error. Speech-device lookups
 * go straight to SceneBusiness, whose listener gets the result directly, and onDestroy releases
 * that SceneBusiness.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;

import com.tuya.iotfusion.api.scene.bean.FusionConditionListBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.TempUnitHelper;

public class SmartCreataModel extends BaseModel implements ISmartCreateModel {
    public SceneBusiness mBusiness;

    public SmartCreataModel(Context context, SafeHandler handler) {
        super(context, handler);
        mBusiness = new SceneBusiness();
    }

    @Override
    public void getConditionList() {
        FusionWrapManager.getInstance().getAllConditionList(SceneUtil.getHomeId(), TempUnitHelper.isFahrenheit(), "", new ITuyaResultCallback<List<FusionConditionListBean>>() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(5002, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(List<FusionConditionListBean> conditionListBeen) {
                // The cast requires the callback to deliver an ArrayList; any other List
                // implementation would throw ClassCastException here.
                resultSuccess(5001, OperatorGenerateDataManager.getActionContionWrappList((ArrayList<FusionConditionListBean>) conditionListBeen));
            }
        });
    }


    @Override
    public void getSceneSpeechDeviceList(String speechKey, Business.ResultListener<ArrayList<String>> listener) {
        // Does not go through resultSuccess or resultError; the caller's listener receives the
        // SceneBusiness result directly.
        mBusiness.getSceneSpeechDeviceList(speechKey, listener);
    }


    @Override
    public void onDestroy() {
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
    }
}
