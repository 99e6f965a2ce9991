/*
 * Entry row that shows the current motion alarm interval as its value text, using the same minutes
 * label as the FuncMotionAlarmInterval choice rows. It is shown only when a manager reports
 * interval support.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.camera.ui.R;

/**
 * The motion page's row that opens the alarm interval (1685), for a camera that has it.
 */
public class FuncMotionAlarmIntervalEntry extends DevFunc {

    public final ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncMotionAlarmIntervalEntry(ITuyaMqttCameraDeviceManager tuyaCamera, int msgClick) {
        super(msgClick);
        mTuyaCamera = tuyaCamera;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_alarm_interval;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera != null && mTuyaCamera.isSupportMotionAlarmInterval();
    }

    @Override
    public String getDescribe(Context context) {
        Object minutes = mTuyaCamera.getMotionAlarmInterval();
        // A null interval shows nothing; otherwise a value of 5 is shown as the minutes label with
        // "5" filled in.
        return minutes == null ? "" : context.getString(R.string.ipc_settings_alarm_interval_minutes, String.valueOf(minutes));
    }
}
