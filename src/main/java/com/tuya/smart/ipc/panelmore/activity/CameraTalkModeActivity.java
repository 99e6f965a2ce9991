/*
 * Shows the talk mode choices as check rows and forwards each check change, with its row id and
 * new state, to a CameraTalkModePresenter built for the device id.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraTalkModePresenter;

/**
 * Talk mode: one-way or two-way (CameraTalkModePresenter).
 */
public class CameraTalkModeActivity extends BaseCameraListActivity {

    public CameraTalkModePresenter mPresenter;

    public static Intent getGotoTalkModeActivityIntent(String devId, Context context) {
        return intent(context, CameraTalkModeActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_basic_talkmode);
    }

    @Override
    public void initPresenter() {
        mPresenter = new CameraTalkModePresenter(this, this, mDevId);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // Which mode a row id stands for is decided in the presenter, not here.
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    protected void onDestroy() {
        // Released only if initPresenter created it, and before super.onDestroy.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
