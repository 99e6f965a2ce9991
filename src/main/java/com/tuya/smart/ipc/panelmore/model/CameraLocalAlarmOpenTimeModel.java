/*
 * Reports and sets motion alarm timing through the camera manager: the allowed time period and the
 * all-day switch. Every method checks for a missing manager, returning false or null or doing
 * nothing. A MOTION_TIME_PIECE report becomes 10001, or 10002 on FAIL. An ALL_TIME report becomes
 * 1203.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * The hours in which motion alarms are on. A period the camera takes answers 10001, a refused
 * command 10002; a changed all-day switch redraws the page (1203).
 */
public class CameraLocalAlarmOpenTimeModel extends BasePanelMoreModel implements ICameraAlarmOpenTimeModel {

    public CameraLocalAlarmOpenTimeModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public boolean isSupportDp114() {
        // The name gives the data point, but the check is the manager's time-period support.
        return mMQTTCamera != null && mMQTTCamera.isSupportMotionTimePiece();
    }

    @Override
    public boolean isSupportDp135() {
        return mMQTTCamera != null && mMQTTCamera.isSupportMotionMonitorAllTimeOpen();
    }

    @Override
    public boolean isMotionAllTimeOpen() {
        // Reads false when there is no manager, the same as when the switch is off.
        return mMQTTCamera != null && mMQTTCamera.isMotionMonitorAllTimeOpen();
    }

    @Override
    public String getMotionMonitorTimePieceValue() {
        // Null when there is no manager or no value; any other value is turned into a string.
        Object value = mMQTTCamera == null ? null : mMQTTCamera.getMotionTimePiece();
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public void setMotionMonitorTimePieceValue(String value) {
        if (mMQTTCamera != null) {
            // The value is passed on unchanged, and its format is left to the manager.
            mMQTTCamera.setMotionTimePiece(value);
        }
    }

    @Override
    public void setMotionAlarmModelAll(boolean open) {
        if (mMQTTCamera != null) {
            // Without a manager the request is dropped and no message follows.
            mMQTTCamera.setMotionMonitorAllTime(open);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.MOTION_TIME_PIECE) {
            // Any status other than FAIL counts as success.
            mHandler.sendEmptyMessage(cameraNotifyModel.getStatus() == CameraNotifyModel.FAIL ? 10002 : 10001);
        } else if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.ALL_TIME) {
            mHandler.sendEmptyMessage(1203);
        }
    }
}
