/*
 * Base model for face-recognition screens. It loads the device bean for the given ID, registers on
 * the SDK event bus for camera notifications, and opens an MQTT camera manager for the device.
 * Notifications become handler messages or a home-screen dialog. onDestroy unregisters, releases
 * the manager and drops the bean, after which getProductId and getUUID return null.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.MessageBuilder;

public class BaseFaceModel extends BaseModel implements CameraNotifyEvent {

    public DeviceBean mDeviceBean;
    public ITuyaMqttCameraDeviceManager mMQTTCamera;

    public BaseFaceModel(Context context, String devId, SafeHandler mHandler) {
        super(context, mHandler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Without a bean, the camera screen is finished and the constructor returns before
        // registering or creating the manager, so mMQTTCamera stays null.
        if (mDeviceBean == null) {
            ActivityUtils.finishCamera();
            return;
        }

        TuyaSmartSdk.getEventBus().register(this);
        // A failure here is only printed. The model carries on with mMQTTCamera null, which
        // onDestroy checks for.
        try {
            mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getProductId() {
        return mDeviceBean!=null?mDeviceBean.getProductId():null;
    }

    public String getUUID() {
        return mDeviceBean!=null?mDeviceBean.getUuid():null;
    }

    @Override
    public void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
        if (mMQTTCamera != null) {
            mMQTTCamera.onDestroy();
        }

        // Cleared last, so later getters return null and reset does nothing.
        mDeviceBean = null;
    }


    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {

        // On removal, the router opens the home screen with a dialog showing the unbound text. No
        // handler message is sent for this case.
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == cameraNotifyModel.getAction()) {//被解绑
            UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "home");
            urlBuilder.putString("event_type", "show_dialog");
            urlBuilder.putString("dialog_id", "devRemove");
            urlBuilder.putString("dialog_txt", AppUtils.getContext().getString(R.string.device_has_unbinded));
            UrlRouter.execute(urlBuilder);
        }
        if (CameraNotifyModel.ACTION.DEVICE_UPDATE == cameraNotifyModel.getAction()) {//设备信息更新
            // The bean is reloaded before message 2070 is sent, so receivers read fresh device
            // data.
            reset();
            mHandler.sendEmptyMessage(2070);

        } else if (CameraNotifyModel.ACTION.NETWORK_STATUS == cameraNotifyModel.getAction()) {//设备网络状态通知
            // The notification's object is forwarded as the payload of message 2095.
            mHandler.sendMessage(MessageBuilder.getMessage(2095, cameraNotifyModel.getObj()));
        }

    }

    public void reset() {
        if (mDeviceBean != null) {
            // Reloads by the current bean's device ID. If the lookup returns null, later resets do
            // nothing.
            mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceBean.getDevId());
        }
    }
}
