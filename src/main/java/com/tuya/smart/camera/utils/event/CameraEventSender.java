/*
 * Builds a CameraNotifyModel for the outcome of a camera operation and posts it on the SDK's event
 * bus, where CameraNotifyEvent listeners receive it. A success report carries status SUCCESS; a
 * failure report carries FAIL plus an error code and message. Neither report carries a value,
 * because obj is passed as null.
 */
package com.tuya.smart.camera.utils.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Tells the camera pages on the event bus how an operation on a camera went.
 */
public final class CameraEventSender {
    private CameraEventSender() {
    }

    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, int hashCode) {
        // The sub-action is set after construction because the constructor has no parameter for
        // it.
        CameraNotifyModel model = new CameraNotifyModel(devId, action, CameraNotifyModel.SUCCESS, null, hashCode);
        model.setSubAction(subAction);
        TuyaSmartSdk.getEventBus().post(model);
    }

    public static void sendFailEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction,
                                     String errorCode, String errorMsg, int hashCode) {
        CameraNotifyModel model = new CameraNotifyModel(devId, action, CameraNotifyModel.FAIL, null, hashCode);
        model.setSubAction(subAction);
        // The error fields are assigned directly because neither the constructor nor a setter
        // covers them.
        model.errorCode = errorCode;
        model.errorMsg = errorMsg;
        TuyaSmartSdk.getEventBus().post(model);
    }
}
