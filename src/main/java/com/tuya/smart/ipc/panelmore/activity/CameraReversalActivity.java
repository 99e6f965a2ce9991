/*
 * Forwards checks on the picture-flip rows to CameraReversalPresenter and releases it on destroy.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraReversalPresenter;

/**
 * Picture flip: off, horizontal, vertical, rotated (CameraReversalPresenter).
 */
public class CameraReversalActivity extends BaseCameraListActivity {

    public CameraReversalPresenter mPresenter;

    public static Intent getGotoCameraReversalActivityIntent(String devId, Context context) {
        return intent(context, CameraReversalActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_basic_picture_flip);
    }

    @Override
    public void initPresenter() {
        mPresenter = new CameraReversalPresenter(this, this, mDevId);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The presenter receives the row id and its checked state; taps and switches are ignored
        // here.
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    protected void onDestroy() {
        // Null if onCreate returned early because the device was not found.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
