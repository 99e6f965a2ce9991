/*
 * Watches one doorbell device for its picture and forwards call feedback to it. With a non-null
 * device bean, the constructor registers on the SDK event bus, creates and registers an MQTT
 * manager for the device, then reports any picture the manager already holds. Later
 * DOOR_BELL_PICTURE events read the picture from the manager again. With a null bean nothing is
 * registered, no manager exists and onDestroy does nothing.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DoorBellModel extends BaseModel implements com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellModel, CameraNotifyEvent {
    public final static String TAG = "DoorBellModel";
    public DeviceBean mDeviceBean;

    /**
     * Null when the bean was null and after onDestroy.
     */
    public ITuyaMqttCameraDeviceManager mMqttSmartCamera;

    public DoorBellModel(Context context, SafeHandler mHandler, DeviceBean mDeviceBean) {
        super(context, mHandler);
        this.mDeviceBean = mDeviceBean;
        if (mDeviceBean != null) {
            TuyaSmartSdk.getEventBus().register(this);
            mMqttSmartCamera = new MqttIPCCameraDeviceManager(mDeviceBean.getDevId(), this);
            mMqttSmartCamera.registorTuyaDeviceListener();
            getDoorBellPicture();
        }
    }

    private void getDoorBellPicture() {
        Object result = mMqttSmartCamera.getDoorBellPicture();
        String pic = String.valueOf(result);
        // String.valueOf turns null into the text "null", so the result null check is what rules
        // out a missing picture. At startup a missing picture sends no error, only the 1001
        // success when one exists.
        if (result != null && !TextUtils.isEmpty(pic)) {
            resultSuccess(1001, pic);
        }
    }

    @Override
    public void onDestroy() {
        if (mDeviceBean != null) {
            // Unregistering from the event bus comes before the manager is cleared, so no picture
            // event can arrive once the manager is null.
            TuyaSmartSdk.getEventBus().unregister(this);
            if (mMqttSmartCamera != null) {
                mMqttSmartCamera.unRegistorTuyaDeviceListener();
                mMqttSmartCamera = null;
            }
        }
    }

    /**
     * Implementation of {@link CameraNotifyEvent}.
     */
    @Override
    public void onEventMainThread(CameraNotifyModel msg) {
        String description = "CameraNotifyModel " + msg.toString();
        switch (msg.getAction()) {
            case DOOR_BELL_PICTURE:
                doorBellPictureEventDeal(msg);
                break;
            default:
                break;
        }
    }

    private void doorBellPictureEventDeal(CameraNotifyModel result) {
        Object pic = mMqttSmartCamera.getDoorBellPicture();
        // On this event path a missing picture is reported as error 1002, unlike the silent
        // startup path.
        if (pic != null) {
            resultSuccess(1001, String.valueOf(pic));
        } else {
            resultError(1002, "door_bell_picture_error", "null");
        }
    }

    @Override
    public void sendDoorBellCall(DoorBellFeedbackMode mode) {
        // A request is dropped silently when there is no manager or the device reports no feedback
        // support.
        if (mMqttSmartCamera != null && mMqttSmartCamera.isSupportDoorBellFeedback()) {
            mMqttSmartCamera.setDoorBellFeedback(mode);
        }
    }
}
