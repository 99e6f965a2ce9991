package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;

/**
 * A camera settings page whose presenter and model are not in this build: it opens with its title
 * and no rows. The settings list shows its row only for a camera that has the function, which the
 * stand-in camera does not.
 */
public class CameraSoundCheckActivity extends BaseCameraListActivity {

    public static Intent getGotoSoundCheckActivityIntent(String devId, Context context) {
        return intent(context, CameraSoundCheckActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_sound_detected_switch_settings);
    }

    @Override
    public void initPresenter() {
    }
}
