/*
 * Shows the video layout choices as check rows and forwards each check change, with its row id and
 * new state, to a CameraVideoLayoutPresenter built for the device id.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraVideoLayoutPresenter;

/**
 * The camera's video layout (CameraVideoLayoutPresenter).
 */
public class CameraVideoLayoutActivity extends BaseCameraListActivity {

    public CameraVideoLayoutPresenter mPresenter;

    public static Intent gotoCameraVideoLayoutActivity(String devId, Context context) {
        return intent(context, CameraVideoLayoutActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_video_layout);
    }

    @Override
    public void initPresenter() {
        mPresenter = new CameraVideoLayoutPresenter(this, this, mDevId);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The row id and check state pass through unchanged; the presenter maps them to a layout.
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Released only if initPresenter created it, and before super.onDestroy.
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
