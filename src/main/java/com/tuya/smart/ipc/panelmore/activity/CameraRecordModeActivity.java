/*
 * Forwards checks on the recording-mode rows to CameraRecordModePresenter and releases it on
 * destroy.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraRecordModePresenter;

/**
 * SD card recording: on events or continuous (CameraRecordModePresenter).
 */
public class CameraRecordModeActivity extends BaseCameraListActivity {

    public CameraRecordModePresenter mPresenter;

    public static Intent gotoCameraRecordModeActivity(String devId, Context context) {
        return intent(context, CameraRecordModeActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_record_mode);
    }

    @Override
    public void initPresenter() {
        mPresenter = new CameraRecordModePresenter(this, this, mDevId);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // Only check events are forwarded; the presenter decides which mode the row id means.
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    protected void onDestroy() {
        // Null when initPresenter was skipped for an unknown device.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
