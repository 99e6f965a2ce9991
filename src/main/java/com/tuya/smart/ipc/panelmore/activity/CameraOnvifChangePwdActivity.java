/*
 * A single password field and save button built in code instead of a list. It reads the device id
 * straight from the extra, without the base class's device check, and creates the camera manager
 * with it. Saving sends the typed text and closes the page at once, without waiting for the
 * camera's reply. onDestroy releases the manager and detaches the page.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.ui.R;

import unnamed.BaseActivity2;

/**
 * The camera's ONVIF password (extra "extra_camera_uuid"): a new password is sent to the camera and
 * the page closes.
 */
public class CameraOnvifChangePwdActivity extends BaseActivity2 {

    public EditText mPassword;
    public Button mSave;
    private MqttIPCCameraDeviceManager mCamera;

    public static Intent gotoOnvifChangePwdActivity(Context context, String devId) {
        // Reuses the base class's factory so this page reads the same extra name as the list
        // pages.
        return BaseCameraListActivity.intent(context, CameraOnvifChangePwdActivity.class, devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.attachActivity(this);
        // A missing extra gives a null id here, and nothing on this page checks it.
        mCamera = new MqttIPCCameraDeviceManager(getIntent().getStringExtra(BaseCameraListActivity.EXTRA_CAMERA_UUID), this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mPassword = new EditText(this);
        mSave = new Button(this);
        mSave.setText(R.string.ipc_settings_onvif_change_pwd);
        root.addView(mPassword);
        root.addView(mSave);
        setContentView(root);
        initToolbar();
        setTitle(getString(R.string.ipc_settings_onvif_change_pwd));
        setDisplayHomeAsUpEnabled();
        mSave.setOnClickListener(v -> {
            // The text is sent exactly as typed, and an empty field is sent as an empty string.
            mCamera.setOnvifPassword(mPassword.getText().toString());
            // The page closes right after sending, so it never shows whether the camera accepted
            // the password.
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // No null check is needed: onCreate always creates the manager before anything else can
        // fail.
        mCamera.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
