/*
 * Forwards checks on the night-light rows to CameraNightModePresenter and releases it on destroy.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraNightModePresenter;

/**
 * Infrared night light: automatic, off, on (CameraNightModePresenter).
 */
public class CameraNightModeActivity extends BaseCameraListActivity {

    public CameraNightModePresenter mPresenter;

    public static Intent getGotoNightModeActivityIntent(String devId, Context context) {
        return intent(context, CameraNightModeActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_night_mode);
    }

    @Override
    public void initPresenter() {
        mPresenter = new CameraNightModePresenter(this, this, mDevId);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // Only check events are forwarded; a check on one choice is left to the presenter to
        // apply.
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    protected void onDestroy() {
        // Null if onCreate returned before initPresenter, because the device was not found.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
