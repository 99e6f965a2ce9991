/*
 * Shows a battery camera's power rows through CameraElectricPresenter; it forwards no row events
 * and only releases the presenter on destroy.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraElectricPresenter;

/**
 * A battery camera's power: battery level and low-battery warning level (CameraElectricPresenter).
 */
public class CameraElectricActivity extends BaseCameraListActivity {

    public CameraElectricPresenter mPresenter;

    public static Intent getCameraElectricActivityIntent(String devId, Context context) {
        return intent(context, CameraElectricActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_electric);
    }

    @Override
    public void initPresenter() {
        // Created only after the base class has confirmed the device exists.
        mPresenter = new CameraElectricPresenter(this, this, mDevId);
    }

    @Override
    protected void onDestroy() {
        // Null if onCreate returned early, because initPresenter never ran.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
