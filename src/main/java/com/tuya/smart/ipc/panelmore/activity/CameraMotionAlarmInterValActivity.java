/*
 * Forwards checks on the alarm-interval rows to CameraMotionAlarmInterValPresenter; it overrides
 * no other row event.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraMotionAlarmInterValPresenter;

/**
 * The least time between two motion alarms (from the motion page's row): 1, 3 or 5 minutes
 * (CameraMotionAlarmInterValPresenter).
 */
public class CameraMotionAlarmInterValActivity extends BaseCameraListActivity {

    public CameraMotionAlarmInterValPresenter mPresenter;

    public static Intent getCameraMotionAlarmInterValActivityIntent(String devId, Context context) {
        return intent(context, CameraMotionAlarmInterValActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_alarm_interval);
    }

    @Override
    public void initPresenter() {
        // The activity is passed twice: once as the context and once as the list view that the
        // presenter fills.
        mPresenter = new CameraMotionAlarmInterValPresenter(this, this, mDevId);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The row id and checked state are passed unchanged; the presenter decides what a check
        // means.
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Null when initPresenter was skipped for an unknown device.
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
