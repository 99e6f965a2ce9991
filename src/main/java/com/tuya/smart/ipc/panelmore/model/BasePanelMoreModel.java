package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.ota.IPCOTAManager;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Base of the camera settings models: the device bean, the camera's data points
 * ({@link ITuyaMqttCameraDeviceManager}) and its firmware check. The camera's reports arrive in
 * {@link #onEventMainThread}; a removed camera closes the camera screens unless this page removed it.
 */
public class BasePanelMoreModel extends BaseModel implements IPanelMoreModel, CameraNotifyEvent {

    public DeviceBean mDeviceBean;
    public ITuyaMqttCameraDeviceManager mMQTTCamera;
    public IPCOTAManager mIPCOTAManager;
    public boolean selfRemove;

    public BasePanelMoreModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (mDeviceBean == null) {
            return;
        }
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
        mIPCOTAManager = new IPCOTAManager(devId, this);
    }

    public String getDevId() {
        return mDeviceBean != null ? mDeviceBean.getDevId() : null;
    }

    public String getDeviceName() {
        DeviceBean bean = mDeviceBean == null ? null : TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceBean.getDevId());
        if (bean != null) {
            mDeviceBean = bean;
        }
        return mDeviceBean != null ? mDeviceBean.getName() : "";
    }

    public boolean inOnline() {
        return mDeviceBean != null && Boolean.TRUE.equals(mDeviceBean.getIsOnline());
    }

    public boolean isShare() {
        return mDeviceBean != null && Boolean.TRUE.equals(mDeviceBean.getIsShare());
    }

    /**
     * A camera removed elsewhere closes the camera pages; a changed name or room (the device's info)
     * is told to the page as 2070.
     */
    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.DEVICE_REMOVE && !selfRemove) {
            ActivityUtils.finishCamera();
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.RENAME) {
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(cameraNotifyModel.getDevId());
            if (bean != null) {
                mDeviceBean = bean;
            }
            mHandler.sendEmptyMessage(2070);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        if (mMQTTCamera != null) {
            mMQTTCamera.onDestroy();
        }
        if (mIPCOTAManager != null) {
            mIPCOTAManager.onDestroy();
        }
        super.onDestroy();
    }
}
