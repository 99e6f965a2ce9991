/*
 * Shows SD card details in the base list and adds a format button beneath it. A tap on the button
 * asks the StoragePresenter whether a card exists. The presenter answers through IStorageCardView:
 * either a confirm dialog whose confirm calls formatSDcard, or a hidden list with a no-card
 * dialog. Timeout, card error, low space and formatting progress each show a one-button message.
 * Row taps, switches and checks go straight to the presenter.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.StoragePresenter;
import com.tuya.smart.ipc.panelmore.view.IStorageCardView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * The SD card (StoragePresenter): total, used and free space, and formatting with its progress. A
 * camera without a card says so instead of formatting.
 */
public class CameraStorageCardActivity extends BaseCameraListActivity implements IStorageCardView {

    public StoragePresenter mPresenter;
    public Button mFormatButton;
    public AlertDialog mNoneDialog;

    public static Intent getStorageCardActivityIntent(String devId, Context context) {
        return intent(context, CameraStorageCardActivity.class, devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no presenter is set once super.onCreate returns, the list stays as built and no
        // format button is added, since the button would have nothing to call.
        if (mPresenter == null) {
            return;
        }
        // The list is moved out of its parent into a vertical LinearLayout so the button can sit
        // under it. The wrapper is then appended to the old parent at full size.
        ViewGroup parent = (ViewGroup) mRecyclerView.getParent();
        parent.removeView(mRecyclerView);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the list fill whatever space the button leaves at its
        // natural height.
        layout.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mFormatButton = new Button(this);
        mFormatButton.setId(R.id.ipc_sdcard_format);
        mFormatButton.setText(R.string.ipc_sdcard_format);
        // The tap only asks whether a card exists. Formatting itself starts later, from the
        // confirm dialog's onConfirm.
        mFormatButton.setOnClickListener(v -> mPresenter.requestIsExistSDcard());
        layout.addView(mFormatButton);
        parent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_page_storage_txt);
    }

    @Override
    public void initPresenter() {
        mPresenter = new StoragePresenter(this, this, mDevId);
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
    public void onChecked(String id, boolean isChecked) {
        mPresenter.onChecked(id, isChecked);
    }

    /**
     * Shared by the message callbacks: it shows the given text with a confirm button that has no
     * listener, so that button only closes the dialog.
     */
    private void tip(int message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ty_confirm, null).show();
    }

    @Override
    public void confirmSDCardFormatDialog() {
        // Both listener methods return true. onConfirm starts formatting through the presenter,
        // and onCancel does nothing else.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ipc_sdcard_format),
                getString(R.string.ipc_sdcard_format_confirm), getString(R.string.ty_confirm), getString(R.string.ty_cancel),
                true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        mPresenter.formatSDcard();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    @Override
    public void showRecycleView() {
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTimeOutDialog() {
        tip(R.string.ipc_sdcard_timeout);
    }

    @Override
    public void showSDCardErrorDialog() {
        tip(R.string.ipc_sdcard_error);
    }

    @Override
    public void showSDCardMerroylessDialog() {
        tip(R.string.ipc_sdcard_insufficient);
    }

    @Override
    public void showSDCardFormat() {
        tip(R.string.ipc_sdcard_formatting);
    }

    @Override
    public void showSDCardNoneDialog() {
        // The list is hidden while no card is present; showRecycleView makes it visible again.
        mRecyclerView.setVisibility(View.GONE);
        // The dialog is kept so dismissSDCardNoneDialog can close it. Each call replaces the
        // reference, so only the latest dialog can be dismissed that way.
        mNoneDialog = new AlertDialog.Builder(this).setMessage(R.string.ipc_sdcard_none)
                .setPositiveButton(R.string.ty_confirm, null).show();
    }

    @Override
    public void dismissSDCardNoneDialog() {
        // Before any no-card dialog has been shown the field is null, and this does nothing.
        if (mNoneDialog != null) {
            mNoneDialog.dismiss();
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
