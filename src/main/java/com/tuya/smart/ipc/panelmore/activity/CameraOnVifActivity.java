/*
 * Forwards taps and switch changes on the ONVIF rows to CameraOnVifPresenter; a tap on the
 * password row is handled there.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraOnVifPresenter;

/**
 * ONVIF: its switch, the camera's address and the password row (CameraOnVifPresenter).
 */
public class CameraOnVifActivity extends BaseCameraListActivity {

    public CameraOnVifPresenter mPresenter;

    public static Intent cameraOnVifActivityIntent(String devId, Context context) {
        return intent(context, CameraOnVifActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_onvif);
    }

    @Override
    public void initPresenter() {
        mPresenter = new CameraOnVifPresenter(this, this, mDevId);
    }

    @Override
    public void onItemClick(String id) {
        // The presenter's method is called onClick; the row id decides the action.
        mPresenter.onClick(id);
    }

    @Override
    public void onSwitched(String id, boolean isChecked) {
        // The presenter's switch method is called onSwitch, not onSwitched like on the other
        // pages.
        mPresenter.onSwitch(id, isChecked);
    }

    @Override
    protected void onDestroy() {
        // Null if initPresenter was skipped.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
