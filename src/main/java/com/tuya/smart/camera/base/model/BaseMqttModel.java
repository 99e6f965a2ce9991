package com.tuya.smart.camera.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A model of one camera that talks to it through its data points ({@link ITuyaMqttCameraDeviceManager});
 * the camera's answers arrive in {@link #onEventMainThread}.
 */
public abstract class BaseMqttModel extends BaseModel implements CameraNotifyEvent {

    public DeviceBean mDeviceBean;
    public ITuyaMqttCameraDeviceManager mMQTTCamera;
    private final String mDevId;

    public BaseMqttModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDevId = devId;
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (mDeviceBean != null) {
            mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
        }
    }

    public String getDevId() {
        return mDevId;
    }

    public boolean inOnline() {
        return mDeviceBean != null && Boolean.TRUE.equals(mDeviceBean.getIsOnline());
    }

    /** Whether the camera's video connection is up. */
    public abstract boolean isConnect();

    /** Whether the camera's video connection was made. */
    public abstract boolean isInitCamera();

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
    }

    @Override
    public void onDestroy() {
        if (mMQTTCamera != null) {
            mMQTTCamera.onDestroy();
            mMQTTCamera = null;
        }
        super.onDestroy();
    }
}
