package com.tuya.smart.camera.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A model of one camera: its id and its device bean as the SDK holds it when the model is made, its
 * data points ({@link ITuyaMqttCameraDeviceManager}, whose reports arrive in {@link #onEventMainThread})
 * and its video connection. isFont is true while the page is in front (between onResume and onPause).
 */
public class BaseCameraModel extends BaseModel implements com.tuya.smart.camera.utils.event.CameraNotifyEvent {

    public DeviceBean mDeviceBean;
    public ITuyaMqttCameraDeviceManager mMQTTCamera;
    public ITuyaSmartCameraP2P<Object> mSyteNoCamera;
    public boolean isFont;
    /** The camera SDK of this camera, as {@link #getSdkProvider()} reads it when the model is made. */
    public int sdkProvider;
    private final String mDevId;

    public BaseCameraModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDevId = devId;
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        sdkProvider = providerOf(mDeviceBean);
        if (mDeviceBean != null) {
            mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
            mSyteNoCamera = TuyaSmartCameraP2PFactory.generateTuyaSmartCamera(getSdkProvider());
        }
    }

    public String getDevId() {
        return mDevId;
    }

    public boolean inOnline() {
        return mDeviceBean != null && Boolean.TRUE.equals(mDeviceBean.getIsOnline());
    }

    public boolean isShare() {
        return mDeviceBean != null && Boolean.TRUE.equals(mDeviceBean.getIsShare());
    }

    /** The camera SDK that serves this camera's video (the device's "p2pType" in its skills, 0 if none). */
    public int getSdkProvider() {
        return providerOf(mDeviceBean);
    }

    private static int providerOf(DeviceBean mDeviceBean) {
        Object skills = mDeviceBean == null ? null : mDeviceBean.getSkills();
        if (skills instanceof java.util.Map && ((java.util.Map<?, ?>) skills).get("p2pType") instanceof Number) {
            return ((Number) ((java.util.Map<?, ?>) skills).get("p2pType")).intValue();
        }
        return 0;
    }

    public void onEventMainThread(CameraNotifyModel notifyModel) {
    }

    public void onResume() {
        isFont = true;
    }

    public void onPause() {
        isFont = false;
    }

    @Override
    public void onDestroy() {
        if (mMQTTCamera != null) {
            mMQTTCamera.onDestroy();
        }
        super.onDestroy();
    }
}
