/*
 * Hands the anti-flicker rows to CameraAntiFlickerPresenter and forwards only check events to it;
 * the presenter exists only after the base class has found the device.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraAntiFlickerPresenter;

/**
 * Anti-flicker: off, 50 Hz, 60 Hz (CameraAntiFlickerPresenter).
 */
public class CameraAntiFlickerActivity extends BaseCameraListActivity {

    public CameraAntiFlickerPresenter mPresenter;

    public static Intent getGotoAntiFlickerActivityIntent(String devId, Context context) {
        return intent(context, CameraAntiFlickerActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_anti_flicker);
    }

    @Override
    public void initPresenter() {
        mPresenter = new CameraAntiFlickerPresenter(this, this, mDevId);
    }

    /**
     * Forwards the row id and its checked state; taps, switches and slider moves keep the base
     * class's empty handlers.
     */
    @Override
    public void onChecked(String id, boolean isChecked) {
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    protected void onDestroy() {
        // The presenter is null when onCreate returned early for an unknown device, because
        // initPresenter was skipped.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
