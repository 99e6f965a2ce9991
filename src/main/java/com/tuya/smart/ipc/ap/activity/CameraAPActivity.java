/*
 * Access-point mode screen for a camera. It builds its views in code, hands the camera id to
 * CameraAPPresenter, and lets the presenter drive the screen through the ICameraAPView callbacks.
 * The presenter must exist before checkAPModel runs. The one action button sends the typed name
 * and password, and the presenter decides whether that means switching the mode on or off.
 */
package com.tuya.smart.ipc.ap.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.ap.presenter.CameraAPPresenter;
import com.tuya.smart.ipc.ap.view.ICameraAPView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import unnamed.BaseActivity2;

/**
 * A camera's access-point mode (route "camera_ap_panel", extra "extra_camera_uuid"): the camera's
 * state; with the mode off, a hotspot name and password switch it on; with it on, the button
 * switches it off.
 */
public class CameraAPActivity extends BaseActivity2 implements ICameraAPView {

    /**
     * Created in onCreate. Clicks and callbacks reach it through this field.
     */
    public CameraAPPresenter mPresenter;
    public TextView mState;
    public EditText mSsid;
    public EditText mPwd;
    public Button mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with detachActivity in onDestroy.
        ActivityUtils.attachActivity(this);
        // The layout is a plain vertical stack of status text, name field, password field and
        // button, with no layout XML.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mState = new TextView(this);
        mSsid = new EditText(this);
        mSsid.setHint(R.string.ipc_ap_ssid);
        mPwd = new EditText(this);
        mPwd.setHint(R.string.ipc_ap_pwd);
        mAction = new Button(this);
        root.addView(mState);
        root.addView(mSsid);
        root.addView(mPwd);
        root.addView(mAction);
        setContentView(root);
        initToolbar();
        setTitle(getString(R.string.ipc_settings_ap_mode));
        setDisplayHomeAsUpEnabled();
        // Without the "extra_camera_uuid" extra the presenter receives null.
        mPresenter = new CameraAPPresenter(this, getIntent().getStringExtra(UrlRouterUtils.EXTRA_CAMERA_UUID), this);
        // The field texts are read when the button is clicked, not when the listener is set.
        mAction.setOnClickListener(v -> mPresenter.apmodelAction(mSsid.getText().toString(), mPwd.getText().toString()));
        // Runs last, after the presenter and the click listener exist, so the first state callback
        // finds every view ready.
        mPresenter.checkAPModel();
    }

    @Override
    public void showLoading() {
        // Shows a progress indicator with an empty message.
        ProgressUtil.showLoading(this, "");
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void showAPSyncTimeDialog(String ssid, String pwd) {
        // Confirming continues the switch with the ssid and pwd captured here. Cancelling only
        // removes the progress indicator.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ipc_ap_sync_time), "", new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                // The literal 1 is passed as the presenter's first argument together with the
                // captured name and password.
                mPresenter.enableAPModel(1, ssid, pwd);
            }

            @Override
            public void onCancelClick() {
                // Nothing is sent to the camera on cancel. The mode stays as it was.
                hideLoading();
            }
        });
    }

    @Override
    public void showDeviceAPModel() {
        // The hotspot name comes from the presenter, not from the edit field.
        mState.setText(getString(R.string.ipc_ap_on, mPresenter.getSSid()));
        mAction.setText(R.string.ipc_ap_switch_off);
    }

    @Override
    public void showDeviceUnAPModel(String ssid) {
        mState.setText(R.string.ipc_ap_off);
        // Prefills the name field with the given name so the user can switch the mode back on
        // without retyping it.
        mSsid.setText(ssid);
        mAction.setText(R.string.ipc_ap_switch_on);
    }

    @Override
    public void showUnDeviceStatus() {
        mState.setText(R.string.ipc_ap_unknown);
    }

    @Override
    public void showStartDeviceAPModelSuccess() {
        // A successful start redraws the screen exactly as the "mode on" state.
        showDeviceAPModel();
    }

    @Override
    public void showStartDeviceAPModelFail() {
        ToastUtil.shortToast(this, R.string.ipc_ap_switch_failed);
    }

    @Override
    public void showStopDeviceAPModelSuccess() {
        // After stopping, the presenter's current name is put back into the field.
        showDeviceUnAPModel(mPresenter.getSSid());
    }

    @Override
    public void showStopDeviceAPModelFail() {
        // Start and stop failures show the same toast and leave the screen unchanged.
        ToastUtil.shortToast(this, R.string.ipc_ap_switch_failed);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first, then the page is detached, then super runs.
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        // The result is "CameraAPActivity".
        return getClass().getSimpleName();
    }
}
