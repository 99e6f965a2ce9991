/*
 * Shows the work mode choices as check rows and forwards each check change, with its row id and
 * new state, to a CameraWorkModePresenter built for the device id.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraWorkModePresenter;

/**
 * A battery camera's work mode: saving power or recording continuously (CameraWorkModePresenter).
 */
public class CameraWorkModeActivity extends BaseCameraListActivity {

    public CameraWorkModePresenter mPresenter;

    public static Intent gotoCameraWorkModeActivityIntent(String devId, Context context) {
        return intent(context, CameraWorkModeActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_work_mode);
    }

    @Override
    public void initPresenter() {
        mPresenter = new CameraWorkModePresenter(this, this, mDevId);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The row id and check state pass through unchanged; the presenter maps them to a mode.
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
