/*
 * Forwards checks on the PIR choice rows to CameraPIRPresenter and releases it on destroy.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraPIRPresenter;

/**
 * Passive infrared sensor: off, low, middle, high (CameraPIRPresenter).
 */
public class CameraPIRActivity extends BaseCameraListActivity {

    public CameraPIRPresenter mPresenter;

    public static Intent getGotoPIRActivityIntent(String devId, Context context) {
        return intent(context, CameraPIRActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_pir);
    }

    @Override
    public void initPresenter() {
        mPresenter = new CameraPIRPresenter(this, this, mDevId);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The row id and checked state pass through unchanged.
        mPresenter.onChecked(id, isChecked);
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
