/*
 * Shows the doorbell chime choices as check rows and passes each check change to a
 * SelectChimePresenter built for the device id.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.model.CameraChimeModel;
import com.tuya.smart.ipc.panelmore.presenter.SelectChimePresenter;

/**
 * The doorbell's chime: mechanical, digital or none (SelectChimePresenter).
 */
public class CameraSettingBellChimeActivity extends BaseCameraListActivity {

    public SelectChimePresenter mPresenter;

    public static Intent gotoSettingBellChimeActivity(String devId, Context context) {
        return intent(context, CameraSettingBellChimeActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_chime);
    }

    @Override
    public void initPresenter() {
        mPresenter = new SelectChimePresenter(this, this, mDevId);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            ((CameraChimeModel) mPresenter.mModel).onDestroy();
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
