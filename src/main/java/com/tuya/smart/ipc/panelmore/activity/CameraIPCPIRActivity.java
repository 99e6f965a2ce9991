/*
 * Forwards switch changes and slider moves on the PIR sensitivity rows to CameraIPCPIRPresenter,
 * and releases it on destroy.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraIPCPIRPresenter;

/**
 * The sensitivity of the camera's PIR sensor (CameraIPCPIRPresenter).
 */
public class CameraIPCPIRActivity extends BaseCameraListActivity {

    public CameraIPCPIRPresenter mPresenter;

    public static Intent getGotoIPCPIRActivityIntent(String devId, Context context) {
        return intent(context, CameraIPCPIRActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_pir_sensitivity);
    }

    @Override
    public void initPresenter() {
        mPresenter = new CameraIPCPIRPresenter(this, this, mDevId);
    }

    @Override
    public void onSwitched(String id, boolean isChecked) {
        // Switch and slider events both go to the presenter; taps and checks are left to the base
        // class's empty handlers.
        mPresenter.onSwitched(id, isChecked);
    }

    @Override
    public void onProgressChanged(String id, int progress) {
        // The slider value is passed unchanged, together with its row id.
        mPresenter.onProgressChanged(id, progress);
    }

    @Override
    protected void onDestroy() {
        // Null if the device check in onCreate failed.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
