/*
 * Reads the face data point from the SDK's cached DeviceBean for one device id, and writes it by
 * publishing a one-entry JSON map. A missing bean, dps map or key all read as no support. Any
 * present value other than Boolean.TRUE reads as closed. Both publish callbacks are empty, so
 * callers of setOpenFace get no success or failure signal.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Collections;

/**
 * The camera's face recognition switch (its face data point): whether it has one, and on or off.
 */
public class CameraFaceDetectModel extends BaseModel {

    public enum AIRecognitionState {
        NOT_SUPPORT, OPEN, CLOSE
    }

    private final String mDevId;

    public CameraFaceDetectModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        mDevId = devId;
    }

    /**
     * Returns null in all three absent cases, which getRecognitionState maps to NOT_SUPPORT.
     */
    private Object value() {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        return bean == null || bean.getDps() == null ? null : bean.getDps().get(MqttIPCCameraDeviceManager.DP_FACE);
    }

    public boolean isOpenFace() {
        // Boolean.TRUE.equals is false for null and for non-Boolean values, so an unsupported
        // device reads as not open here.
        return Boolean.TRUE.equals(value());
    }

    public void setOpenFace(boolean open) {
        // fastjson serialises the map to one key, DP_FACE, holding a JSON true or false, for
        // example {"<DP_FACE>":true} when opening.
        TuyaHomeSdk.newDeviceInstance(mDevId).publishDps(JSON.toJSONString(Collections.singletonMap(MqttIPCCameraDeviceManager.DP_FACE, open)), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public AIRecognitionState getRecognitionState() {
        Object value = value();
        if (value == null) {
            return AIRecognitionState.NOT_SUPPORT;
        }
        // A value that is present but not TRUE, such as false, a string or a number, yields CLOSE.
        return Boolean.TRUE.equals(value) ? AIRecognitionState.OPEN : AIRecognitionState.CLOSE;
    }

    /**
     * The model registers nothing and holds nothing to release.
     */
    @Override
    public void onDestroy() {
    }
}
