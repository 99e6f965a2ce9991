package com.tuya.smart.camera.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A model of one camera: its id and its device bean as the SDK holds it when the model is made.
 */
public class BaseCameraModel extends BaseModel {

    public DeviceBean mDeviceBean;
    private final String mDevId;

    public BaseCameraModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDevId = devId;
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    public String getDevId() {
        return mDevId;
    }
}
