/*
 * Hosts the camera settings list and hands each row event and lifecycle step to a
 * CameraSettingPresenter built for the device id. Row taps go to onClick and switch flips go to
 * onSwitch. Resume, pause and destroy reach the presenter only once it exists. Back first lets the
 * presenter run exitNormal and then goes back as usual, while exit sets a result code before
 * finishing.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraSettingPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingView;

/**
 * The camera settings list (CameraSettingPresenter): name, info, room, the basic and advanced
 * functions the camera has, storage, firmware, remove. Removing or restarting closes it with the
 * presenter's result code.
 */
public class CameraSettingActivity extends BaseCameraListActivity implements ICameraSettingView {

    public CameraSettingPresenter mPresenter;

    public static Intent getCameraSettingActivityIntent(String devId, Context context) {
        return intent(context, CameraSettingActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_title);
    }

    @Override
    public void initPresenter() {
        // mPresenter stays null until this runs, which is why the lifecycle methods below check it
        // before use.
        mPresenter = new CameraSettingPresenter(this, this, mDevId);
    }

    @Override
    public void onItemClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onSwitched(String id, boolean isChecked) {
        mPresenter.onSwitch(id, isChecked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void exit(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mPresenter != null) {
            // exitNormal runs before super.onBackPressed, so the presenter acts while the activity
            // is still open.
            mPresenter.exitNormal(this);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
