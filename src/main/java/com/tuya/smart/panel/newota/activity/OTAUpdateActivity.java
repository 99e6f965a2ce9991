/*
 * Implements the firmware update screen as the view side of OTANormalPresenter. onCreate binds the
 * views, creates the presenter with the device id from the intent, and asks it for the OTA info
 * and the automatic upgrade switch state. The presenter then drives the screen through the
 * IOtaUpdateView calls: texts, progress bar, button, dialogs, toasts and status. The operation
 * button either cancels a wait for wake-up or hides itself and starts the signal check. Switch
 * changes go to the presenter only when the user makes them.
 */
package com.tuya.smart.panel.newota.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.newota.OtaModuleRouter;
import com.tuya.smart.panel.newota.presenter.OTANormalPresenter;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import unnamed.BaseActivity2;

/**
 * Route "update_firmware" (extra "devId"): a device's firmware: the current versions, or the new
 * version with its notes and size; upgrading (after the Wi-Fi signal check) shows the progress and
 * the result; the automatic upgrade switch.
 */
public class OTAUpdateActivity extends BaseActivity2 implements IOtaUpdateView {
    /**
     * Status that makes the operation button cancel the pending upgrade instead of starting one.
     */
    public static final int STATUS_WAITING_FOR_WAKING = 6;

    public OTANormalPresenter mPresenter;
    public TextView mSubTitle;
    public TextView mDescription;
    public TextView mBottom;
    public TextView mLatest;
    public TextView mLeft;
    public TextView mRight;
    public ProgressBar mProgressBar;
    public Button mOperation;
    public Switch mAutoUpgrade;
    public View mUpdating;
    /**
     * Last status pushed by the presenter through setOTAStatus or onStatusChanged; read only by
     * the operation button's click.
     */
    public int mStatus;

    /**
     * Passes the device id and night-theme flag under the keys OtaModuleRouter defines.
     */
    public static void gotoOTAActivity(Activity activity, String devId, boolean isNight) {
        Intent intent = new Intent(activity, OTAUpdateActivity.class);
        intent.putExtra(OtaModuleRouter.DEVICE_ID, devId);
        intent.putExtra(OtaModuleRouter.NIGHT_THEME, isNight);
        activity.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "OTAUpdateActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_ota_update);
        initToolbar();
        setTitle(getString(R.string.panel_ota_title));
        setDisplayHomeAsUpEnabled();
        mSubTitle = findViewById(R.id.tv_ota_sub_title);
        mDescription = findViewById(R.id.tv_ota_description);
        mBottom = findViewById(R.id.tv_ota_bottom);
        mLatest = findViewById(R.id.tv_ota_latest);
        mLeft = findViewById(R.id.tv_ota_progress_left);
        mRight = findViewById(R.id.tv_ota_progress_right);
        mProgressBar = findViewById(R.id.pb_ota);
        mOperation = findViewById(R.id.btn_ota_operation);
        mAutoUpgrade = findViewById(R.id.sw_ota_auto);
        mUpdating = findViewById(R.id.ll_ota_updating);
        // The device id comes from the intent as passed by gotoOTAActivity or the route; the
        // presenter gets this activity as context and view.
        mPresenter = new OTANormalPresenter(this, getIntent().getStringExtra(OtaModuleRouter.DEVICE_ID), this);
        mOperation.setOnClickListener(v -> {
            if (mStatus == STATUS_WAITING_FOR_WAKING) {
                mPresenter.cancelUpgrade();
            } else {
                // Hidden before the check so it can't be tapped again; it stays hidden until the
                // presenter calls showOperationButton.
                mOperation.setVisibility(View.GONE);
                mPresenter.checkRssi();
            }
        });
        // Both requests go out on every creation, so the page and switch reflect the cloud's
        // state, not saved state.
        mPresenter.checkOTAInfo();
        mPresenter.checkForAutoUpgradeSwitchState();
    }

    /**
     * Reads mPresenter when the switch changes, so it is safe to create before onCreate assigns
     * the presenter.
     */
    private final CompoundButton.OnCheckedChangeListener mAutoListener =
            (button, checked) -> mPresenter.modifyAutoUpgradeSwitchState(checked);

    @Override
    public void showAutoUpgradeStateAfterChange(boolean open) {
        // Detaching the listener keeps this programmatic change from calling
        // modifyAutoUpgradeSwitchState again and looping.
        mAutoUpgrade.setOnCheckedChangeListener(null);
        mAutoUpgrade.setChecked(open);
        mAutoUpgrade.setOnCheckedChangeListener(mAutoListener);
    }

    @Override
    public void showLoadingView() {
        ProgressUtils.showLoadingViewFullPage(this);
    }

    @Override
    public void hideLoadingView() {
        ProgressUtils.hideLoadingViewFullPage();
    }

    @Override
    public void showOperationButton() {
        mOperation.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOperationButton() {
        mOperation.setVisibility(View.GONE);
    }

    @Override
    public void setOperationButtonText(String text) {
        mOperation.setText(text);
    }

    @Override
    public void showDialog(String title, String msg) {
        showDialog(title, msg, null, getString(R.string.ota_I_know), null);
    }

    @Override
    public void showDialog(String title, String msg, BooleanConfirmAndCancelListener listener) {
        showDialog(title, msg, null, getString(R.string.ota_I_know), listener);
    }

    @Override
    public void showDialog(String title, String msg, String cancel, String confirm, final BooleanConfirmAndCancelListener listener) {
        // A null title becomes "", and an empty cancel text is passed as null; without a listener,
        // one whose callbacks both return true is used.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, title == null ? "" : title, msg, confirm,
                TextUtils.isEmpty(cancel) ? null : cancel, true, listener == null ? new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                } : listener);
    }

    @Override
    public void refreshPage() {
        // Re-fetches the OTA info; the presenter redraws the page from the new result.
        mPresenter.checkOTAInfo();
    }

    @Override
    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void setProgressBarLeftText(boolean show, String text) {
        // The text is set even when hidden, so a later show displays the latest value.
        mLeft.setVisibility(show ? View.VISIBLE : View.GONE);
        mLeft.setText(text);
    }

    @Override
    public void setProgressBarRightText(boolean show, String text) {
        mRight.setVisibility(show ? View.VISIBLE : View.GONE);
        mRight.setText(text);
    }

    @Override
    public void setSubTitle(String text) {
        mSubTitle.setText(text);
    }

    @Override
    public void setDescription(String text) {
        mDescription.setText(text);
    }

    @Override
    public void setBottomText(String text) {
        mBottom.setText(text);
    }

    @Override
    public void setCurrentProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    @Override
    public void stopProgressAnim() {
        // Leaves indeterminate mode so setCurrentProgress values are drawn.
        mProgressBar.setIndeterminate(false);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showStatusToast(String text) {
        ToastUtil.shortToast(this, text);
    }

    @Override
    public void setOTAStatus(int status) {
        mStatus = status;
    }

    @Override
    public void onStatusChanged(int status) {
        mStatus = status;
    }

    @Override
    public void showLatestVersionUI(String versions) {
        mLatest.setVisibility(View.VISIBLE);
        // The label line comes first, then the version text on the next line.
        mLatest.setText(getString(R.string.panel_ota_latest) + "\n" + versions);
    }

    @Override
    public void hideLatestVersionUI() {
        mLatest.setVisibility(View.GONE);
    }

    @Override
    public void showUpdatingUI() {
        mUpdating.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUpdatingUI() {
        mUpdating.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after the activity's own teardown, releasing its model and
        // SDK objects.
        mPresenter.onDestroy();
    }
}
