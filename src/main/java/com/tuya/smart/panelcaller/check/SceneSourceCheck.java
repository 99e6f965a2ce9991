/*
 * Decides whether a device panel needs its UI info fetched for a launch scene, and fetches it
 * before letting the click chain continue. onDeal starts the request only when the launch bundle
 * carries a scene other than empty or "0" and no answer has come back yet. On success the parsed
 * UiInfo is cached under keys built from product id and scene, then merged into a copy of the
 * device bean that is handed back to deal. mIsReady is the shared state that stops a second fetch
 * once a reply (success or failure) has arrived.
 */
package com.tuya.smart.panelcaller.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.utils.ToastUtil;

import unnamed.KeyValueCache;

public class SceneSourceCheck extends BaseClickDeal<DeviceBean> {

    public static final String SCENE_KEY = "scene";
    public Activity mActivity;

    @SuppressLint("TuyaBusinessDestroy")
    public Business mBusinessReq;

    /**
     * Set true in both onSuccess and onFailure, never reset, so each instance fetches at most once
     * per successful pass.
     */
    public boolean mIsReady;  // ui info is ready

    public Bundle mLaunchBundle;

    public SceneSourceCheck(Activity context, Bundle bundle) {
        mLaunchBundle = bundle;
        mActivity = context;
    }

    private void updateData(DeviceBean deviceBean, String scene, final boolean hasCache) {
        // The Business is kept in a field so onCancel can abort this request.
        mBusinessReq = new Business();
        final TuyaApiParams apiParams = new ApiParams("tuya.p.ui.info.get", "2.0");
        apiParams.putPostData("pid", deviceBean.getProductId());
        // If scene isn't a decimal number, Long.valueOf throws before extension is added, so the
        // request goes out with only pid.
        try {
            apiParams.putPostData("scene", Long.valueOf(scene));
            if (mLaunchBundle.getString("extension") != null) {
                apiParams.putPostData("extension", mLaunchBundle.getString("extension"));
            }
        } catch (Exception pE) {
        }

        mBusinessReq.asyncRequest(apiParams, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                mIsReady = true;
                // The error tip is shown only when no cached UI info exists to fall back on.
                if (!hasCache ) {
                    NetworkErrorHandler.showErrorTip(mActivity, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject res, String s) {
                // A null body leaves mIsReady false and calls nothing further.
                if (res != null) {
                    UiInfo uiInfo = new UiInfo();
                    String ui = res.getString("ui");
                    if (!TextUtils.isEmpty(ui)) {
                        uiInfo.setUi(ui);
                    } else {
                        ToastUtil.showToast(mActivity,
                                "tuya.m.device.ui.get ui is null");
                    }
                    // Optional fields are copied only when non-empty, so UiInfo keeps its own
                    // defaults for missing ones.
                    String appRnVersion = res.getString("appRnVersion");
                    uiInfo.setRnFind(res.getBoolean("rnFind"));
                    String uiType = res.getString("type");
                    if (!TextUtils.isEmpty(appRnVersion)) {
                        uiInfo.setAppRnVersion(appRnVersion);
                    }
                    if (!TextUtils.isEmpty(uiType)) {
                        uiInfo.setType(uiType);
                    }
                    String phase = res.getString("phase");
                    if (!TextUtils.isEmpty(phase)) {
                        uiInfo.setPhase(phase);
                    }
                    // Must be set before updateUIInfoToNext, because that re-enters onDeal, which
                    // would otherwise start another request.
                    mIsReady = true;
                    // For product id "p1" and scene "12" the keys are "p1_12" for the UiInfo JSON
                    // and "p1_12_appRnVersion" for the version.
                    KeyValueCache.put(deviceBean.getProductId() + "_" + scene, JSON.toJSON(uiInfo).toString());
                    KeyValueCache.put(deviceBean.getProductId() + "_" + scene + "_appRnVersion", appRnVersion);

                    if (!hasCache ) {
                        updateUIInfoToNext(deviceBean, uiInfo, appRnVersion);
                    }
                }
            }
        });
    }

    @Override
    public void onCancel() {
        if (mBusinessReq != null) {
            mBusinessReq.cancelAll();
        }
    }

    public void updateUIInfoToNext(DeviceBean deviceBean, UiInfo uiInfo, String appRnVersion) {
        // Serializing and parsing back builds a separate DeviceBean, so the version and UiInfo set
        // below land on the copy, not on the caller's bean.
        DeviceBean data = JSON.parseObject(JSON.toJSON(deviceBean).toString(), DeviceBean.class);
        if (!TextUtils.isEmpty(appRnVersion)) {
            data.setAppRnVersion(appRnVersion);
        }
        data.getProductBean().setUiInfo(uiInfo);
        deal(data);
    }

    @Override
    public int onDeal(DeviceBean data) {
        // A missing bean or device id shows a toast and returns 4.
        if (data == null || TextUtils.isEmpty(data.getDevId())) {
            ToastUtil.showToast(mActivity, R.string.no_device_found);
            return 4;
        }
        // Fetch only while no reply has arrived and the scene is set and not "0"; otherwise return
        // 2 at once.
        if (!mIsReady && mLaunchBundle != null
                && !TextUtils.isEmpty(mLaunchBundle.getString(SCENE_KEY)) && !"0".equals(mLaunchBundle.getString(
                SCENE_KEY))) {
                updateData(data, mLaunchBundle.getString(SCENE_KEY), false);

            // Returns 0 while the request runs; the reply path calls deal again with the enriched
            // copy.
            return 0;
        }

        return 2;
    }
}
