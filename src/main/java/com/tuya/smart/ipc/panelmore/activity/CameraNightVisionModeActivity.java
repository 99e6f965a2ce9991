/*
 * Forwards checks on the night-vision choice rows to CameraNightVisionModePresenter and releases
 * it on destroy.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraNightVisionModePresenter;

/**
 * Night vision: automatic, infrared or colour (CameraNightVisionModePresenter).
 */
public class CameraNightVisionModeActivity extends BaseCameraListActivity {

    public CameraNightVisionModePresenter mPresenter;

    public static Intent getGotoNightVisionModeActivityIntent(String devId, Context context) {
        return intent(context, CameraNightVisionModeActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_night_vision);
    }

    @Override
    public void initPresenter() {
        mPresenter = new CameraNightVisionModePresenter(this, this, mDevId);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The row id tells the presenter which mode was picked; other event kinds keep the base
        // class's empty handlers.
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    protected void onDestroy() {
        // Null when the base class's device check failed and initPresenter never ran.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
