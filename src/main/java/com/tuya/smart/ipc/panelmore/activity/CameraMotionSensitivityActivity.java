/*
 * Talks to the camera directly through MqttIPCCameraDeviceManager and has no presenter. refresh
 * builds one check row per mode and checks the row whose value matches the camera's current value.
 * A check shows loading and sends the new mode. The list is rebuilt only when the camera's
 * MOTION_SENSITIVITY notify event arrives, whether it reports success or failure.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Motion detection sensitivity: low, middle or high; the camera's answer checks the new level.
 */
public class CameraMotionSensitivityActivity extends BaseCameraListActivity implements CameraNotifyEvent {

    /**
     * MODES and NAMES are parallel arrays: index i pairs a mode with its label, so both arrays
     * need the same length and order.
     */
    private static final MotionMonitorSensitivityMode[] MODES = {MotionMonitorSensitivityMode.LOW,
            MotionMonitorSensitivityMode.MIDDLE, MotionMonitorSensitivityMode.HIGH};
    private static final int[] NAMES = {R.string.ipc_settings_status_low, R.string.ipc_settings_status_mid,
            R.string.ipc_settings_status_high};

    public ITuyaMqttCameraDeviceManager mCamera;

    public static Intent getCameraMotionSensitivityActivityIntent(String devId, Context context) {
        return intent(context, CameraMotionSensitivityActivity.class, devId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_motion_sensitivity_settings);
    }

    @Override
    public void initPresenter() {
        mCamera = new MqttIPCCameraDeviceManager(mDevId, this);
        refresh();
    }

    private void refresh() {
        List<IDisplayableItem> items = new ArrayList<>();
        // The current value is turned into a string so it can be compared with each mode's dp
        // value string. If no mode matches, no row is checked.
        String current = String.valueOf(mCamera.getMotionMonitorSensitivityValue());
        for (int i = 0; i < MODES.length; i++) {
            // The row id is the enum constant's name; onChecked turns it back into the mode with
            // valueOf.
            items.add(DelegateUtil.generateCheckClickItem(MODES[i].name(), getString(NAMES[i]), "", NormaItem.LOCATE.MIDDLE,
                    MODES[i].getDpValue().equals(current) ? CheckClickItem.CHECK_STATUS.CHECK : CheckClickItem.CHECK_STATUS.UNCHECK,
                    true, false));
        }
        updateSettingList(items);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The loading indicator stays up until the matching notify event arrives; this class sets
        // no timeout.
        showLoading();
        // valueOf throws IllegalArgumentException for an id that is not a constant name; the ids
        // come from the rows built in refresh.
        mCamera.setMotionMonitorSensitivity(MotionMonitorSensitivityMode.valueOf(id));
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // Events for any other action are ignored and leave the loading state as it is.
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.MOTION_SENSITIVITY) {
            hideLoading();
            if (cameraNotifyModel.getStatus() == CameraNotifyModel.FAIL) {
                showToast(R.string.fail);
            }
            // The list is also rebuilt after a failure, so the check goes back to the value the
            // manager now reports instead of the row the user tapped.
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when initPresenter was skipped because the device was not found.
        if (mCamera != null) {
            mCamera.onDestroy();
        }
        super.onDestroy();
    }
}
