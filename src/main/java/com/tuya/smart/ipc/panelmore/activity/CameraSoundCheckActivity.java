/*
 * Shows the sound detection settings and passes each switch flip, with its row id and new state,
 * to a CameraSoundCheckPresenter built for the device id.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraSoundCheckPresenter;

/**
 * Sound detection: its switch (CameraSoundCheckPresenter).
 */
public class CameraSoundCheckActivity extends BaseCameraListActivity {

    public CameraSoundCheckPresenter mPresenter;

    public static Intent getGotoSoundCheckActivityIntent(String devId, Context context) {
        return intent(context, CameraSoundCheckActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_sound_detected_switch_settings);
    }

    @Override
    public void initPresenter() {
        mPresenter = new CameraSoundCheckPresenter(this, this, mDevId);
    }

    @Override
    public void onSwitched(String id, boolean isChecked) {
        mPresenter.onSwitched(id, isChecked);
    }

    @Override
    protected void onDestroy() {
        // The check covers a destroy that comes before initPresenter set the field. The presenter
        // is released before super.onDestroy, while the activity still exists.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
