/*
 * Forwards taps and switch changes on the basic-function rows to CameraFunctionPresenter, and asks
 * it to rebuild the list each time the page comes back to the front.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraFunctionPresenter;

/**
 * Basic functions: picture flip, talk mode (CameraFunctionPresenter).
 */
public class CameraFunctionActivity extends BaseCameraListActivity {

    public CameraFunctionPresenter mPresenter;

    public static Intent getGotoFunctionActivityIntent(String devId, Context context) {
        return intent(context, CameraFunctionActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_basic_function);
    }

    @Override
    public void initPresenter() {
        mPresenter = new CameraFunctionPresenter(this, this, mDevId);
    }

    @Override
    public void onItemClick(String id) {
        // The presenter's method is called onClick, not onItemClick; the row id is passed
        // unchanged.
        mPresenter.onClick(id);
    }

    @Override
    public void onSwitched(String id, boolean isChecked) {
        mPresenter.onSwitched(id, isChecked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume means values changed on a page opened from here show once the
        // user returns. The null check covers the case where initPresenter was skipped.
        if (mPresenter != null) {
            mPresenter.updateSettingList();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
