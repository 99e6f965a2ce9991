/*
 * Builds a simple layout in code, reads the station id and storage type from the extras, and hands
 * both to the presenter. The presenter then drives the page through the view callbacks: the state
 * text, the three capacity lines, loading, and whether the format button is enabled. The format
 * and unmount buttons only forward to the presenter. onCreate ends with the first storage check,
 * once every view and the presenter exist.
 */
package com.tuya.smart.ipc.station.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageContract;
import com.tuya.smart.ipc.station.presenter.CameraStationDeviceStoragePresenter;
import com.tuya.smart.utils.ProgressUtil;

import unnamed.BaseActivity2;

/**
 * One storage of a base station (from its storage page, extra storage type 1 SD card, 2 hard disk):
 * its state and capacity (KB), formatting with its progress, unmounting where the station can.
 */
public class CameraStationDeviceStorageActivity extends BaseActivity2
        implements CameraStationDeviceStorageContract.ICameraStationDeviceStorageView {

    public CameraStationDeviceStoragePresenter mPresenter;
    public TextView mState;
    public TextView mTotal;
    public TextView mUsed;
    public TextView mFree;
    public Button mFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String devId = getIntent().getStringExtra(CameraStationStorageManageActivity.EXTRA_CAMERA_UUID);
        int type = getIntent().getIntExtra(CameraStationStorageManageActivity.EXTRA_STORAGE_TYPE, 1);
        ActivityUtils.attachActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mState = new TextView(this);
        mTotal = new TextView(this);
        mUsed = new TextView(this);
        mFree = new TextView(this);
        mFormat = new Button(this);
        mFormat.setId(R.id.ipc_station_storage_format);
        mFormat.setText(R.string.ipc_sdcard_format);
        // mPresenter is read when the click happens. It is assigned later in onCreate, before any
        // click can arrive.
        mFormat.setOnClickListener(v -> mPresenter.formatSDcard());
        Button umount = new Button(this);
        umount.setText(R.string.ipc_station_storage_umount);
        umount.setOnClickListener(v -> mPresenter.umountSDCard());
        root.addView(mState);
        root.addView(mTotal);
        root.addView(mUsed);
        root.addView(mFree);
        root.addView(mFormat);
        root.addView(umount);
        setContentView(root);
        initToolbar();
        setTitle(getString(type == 1 ? R.string.ipc_station_storage_sd : R.string.ipc_station_storage_disk));
        setDisplayHomeAsUpEnabled();
        // The type picked above is passed on, so the presenter works on the same storage the title
        // names.
        mPresenter = new CameraStationDeviceStoragePresenter(this, devId, this, type);
        // Unmount is hidden entirely when the presenter reports no support for it.
        umount.setVisibility(mPresenter.isSupportUmountSDCard() ? android.view.View.VISIBLE : android.view.View.GONE);
        // Called last, after the presenter and all views exist, so any view callback it leads to
        // finds them ready.
        mPresenter.isStorageExit();
    }

    @Override
    public void showLoading() {
        ProgressUtil.showLoading(this, "");
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void showSDCardErrorDialog() {
        // The error, shortage, formatting and timeout states only change the text; the format
        // button keeps whatever enabled state it had.
        mState.setText(R.string.ipc_sdcard_error);
    }

    @Override
    public void showSDCardMerroylessDialog() {
        mState.setText(R.string.ipc_sdcard_insufficient);
    }

    @Override
    public void showSDCardFormat() {
        mState.setText(R.string.ipc_sdcard_formatting);
    }

    @Override
    public void showSDCardNoneDialog() {
        mState.setText(R.string.ipc_station_storage_none);
        // With no storage, format stays disabled until dismissSDCardNoneDialog enables it again.
        mFormat.setEnabled(false);
    }

    @Override
    public void dismissSDCardNoneDialog() {
        // The only place that re-enables format after the none state.
        mState.setText("");
        mFormat.setEnabled(true);
    }

    @Override
    public void showTimeOutDialog() {
        mState.setText(R.string.ipc_station_storage_timeout);
    }

    @Override
    public void updateStorageView(CameraSDInfoBean bean) {
        // Each line shows a label, a space and the bean's value as given, with no unit conversion.
        mTotal.setText(getString(R.string.ipc_sdcard_capacity_total) + " " + bean.getTotalSpace());
        mUsed.setText(getString(R.string.ipc_sdcard_capacity_used) + " " + bean.getUsedSpace());
        mFree.setText(getString(R.string.ipc_sdcard_capacity_residue) + " " + bean.getFreeSpace());
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before detaching, mirroring attachActivity in onCreate.
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
