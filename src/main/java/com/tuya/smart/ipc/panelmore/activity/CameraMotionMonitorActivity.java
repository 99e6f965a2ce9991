/*
 * Forwards taps, switch changes and checks on the motion-detection rows to MotionMonitorPresenter,
 * and tells it about every resume so that values set on sub-pages opened from here can be shown on
 * return.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.MotionMonitorPresenter;

/**
 * Motion detection (MotionMonitorPresenter): on/off, sensitivity, schedule, human filter.
 */
public class CameraMotionMonitorActivity extends BaseCameraListActivity {

    public MotionMonitorPresenter mPresenter;

    public static Intent getGotoMovementCheckActivityIntent(String devId, Context context) {
        return intent(context, CameraMotionMonitorActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_motion_detected_switch_settings);
    }

    @Override
    public void initPresenter() {
        mPresenter = new MotionMonitorPresenter(this, this, mDevId);
    }

    @Override
    public void onItemClick(String id) {
        // The presenter's tap method is called onClick; the row id decides which action or
        // sub-page follows.
        mPresenter.onClick(id);
    }

    @Override
    public void onSwitched(String id, boolean isChecked) {
        mPresenter.onSwitched(id, isChecked);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // Checked rows are forwarded as well as switches, so this page holds both switch rows and
        // choice rows.
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a page whose device check failed in onCreate.
        if (mPresenter != null) {
            mPresenter.onResume();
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
