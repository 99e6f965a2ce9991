package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;

/**
 * Microphone sensitivity: its presenter and model are not in this build; it opens with its title and
 * no rows (the volume page offers it only for a camera that has it, which the stand-in camera does not).
 */
public class CameraMicSensitivitySettingActivity extends BaseCameraListActivity {

    public static Intent getJumpIntent(Context context, String devId) {
        return intent(context, CameraMicSensitivitySettingActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_mic_sensitivity);
    }

    @Override
    public void initPresenter() {
    }
}
