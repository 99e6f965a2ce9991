/*
 * Shows the speaker volume settings. Row taps go to the presenter's onClick, and slider moves go
 * to onProgressChanged with the row id and new value.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraVoiceVolumeAdjustPresenter;

/**
 * Speaker volume (CameraVoiceVolumeAdjustPresenter).
 */
public class CameraVoiceVolumeAdjustActivity extends BaseCameraListActivity {

    public CameraVoiceVolumeAdjustPresenter mPresenter;

    public static Intent getGotoVoiceVolumeAdjustActivityIntent(String devId, Context context) {
        return intent(context, CameraVoiceVolumeAdjustActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_voice_volume);
    }

    @Override
    public void initPresenter() {
        mPresenter = new CameraVoiceVolumeAdjustPresenter(this, this, mDevId);
        // Unlike the other pages here, this one builds the row list at once, as soon as the
        // presenter exists.
        mPresenter.updateSettingList();
    }

    @Override
    public void onItemClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onProgressChanged(String id, int progress) {
        // Each slider change is passed on as it arrives, with no range check here.
        mPresenter.onProgressChanged(id, progress);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Released only if initPresenter created it, and before super.onDestroy.
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
