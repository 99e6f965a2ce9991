/*
 * Wraps three cloud operations on a device's icon and turns their replies into ITuyaDataCallback
 * results. isDefaultIcon and resetDefaultIcon go through PanelMoreBusiness and read one field of
 * the returned JSON object. uploadDeviceImg goes through the SDK's device instance, and after a
 * successful upload it reads the new url from the SDK's cached device bean. Failures pass the
 * response's error code and message on unchanged.
 */
package com.tuya.smart.panel.usecase.panelmore.data;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;

/**
 * A device's icon on the cloud: whether it is the product's default (tuya.m.device.info.get), back
 * to the default (tuya.m.device.icon.reset), a picture of the user's (the SDK's icon upload).
 */
public class DeviceInfoRepositoryImpl {
    public final Context mContext;
    /**
     * One business instance per repository, shared by both JSON requests.
     */
    public final PanelMoreBusiness mBusiness = new PanelMoreBusiness();

    public DeviceInfoRepositoryImpl(Context context) {
        mContext = context;
    }

    public void isDefaultIcon(String devId, final ITuyaDataCallback<Boolean> callback) {
        mBusiness.isDefaultIcon(devId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                // fastjson's getBooleanValue gives false for a missing key, so a reply without
                // isDefaultIcon reads as not default.
                callback.onSuccess(result.getBooleanValue("isDefaultIcon"));
            }
        });
    }

    public void resetDefaultIcon(String devId, final ITuyaDataCallback<String> callback) {
        mBusiness.resetDefaultIcon(devId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                // getString gives null when iconUrl is absent, so the callback may receive null.
                callback.onSuccess(result.getString("iconUrl"));
            }
        });
    }

    public void uploadDeviceImg(final String devId, File image, final ITuyaDataCallback<String> callback) {
        TuyaHomeSdk.newDeviceInstance(devId).updateIcon(image, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                // The upload callback carries no url, so the new one is read from the locally
                // cached device. A device absent from that cache yields null.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                callback.onSuccess(deviceBean == null ? null : deviceBean.getIconUrl());
            }
        });
    }
}
