/*
 * Shows two radio buttons, SD card and hard disk, for choosing the storage a base station records
 * to, and checks the one named by the station's current-storage data point. A tap goes to the
 * presenter, which is built with this activity as its view, so answers come back through
 * updateView or showError. After an error the buttons are set again from the cached device data.
 * The presenter is released in onDestroy before the activity detaches.
 */
package com.tuya.smart.ipc.station.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageSelectContract;
import com.tuya.smart.ipc.station.presenter.CameraStationStorageSelectPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import unnamed.BaseActivity2;

/**
 * Which storage a base station records to (from its storage page): SD card or hard disk.
 */
public class CameraStationStorageSelectActivity extends BaseActivity2
        implements CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectView {

    public String mDevId;
    public CameraStationStorageSelectPresenter mPresenter;
    public RadioButton mSd;
    public RadioButton mDisk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device id comes from the extra key the storage manage page defines; the presenter
        // and showCurrent both rely on it.
        String devId = getIntent().getStringExtra(CameraStationStorageManageActivity.EXTRA_CAMERA_UUID);
        ActivityUtils.attachActivity(this);
        // The layout is built in code; the RadioGroup keeps at most one of the two buttons
        // checked.
        RadioGroup root = new RadioGroup(this);
        mSd = new RadioButton(this);
        mSd.setText(R.string.ipc_station_storage_sd);
        mDisk = new RadioButton(this);
        mDisk.setText(R.string.ipc_station_storage_disk);
        root.addView(mSd);
        root.addView(mDisk);
        setContentView(root);
        initToolbar();
        setTitle(getString(R.string.ipc_station_storage_record_to));
        setDisplayHomeAsUpEnabled();
        // The presenter gets this activity as its view, so updateView and showError are how its
        // answers come back.
        mPresenter = new CameraStationStorageSelectPresenter(this, devId, this);
        // mDevId must be set before showCurrent, which looks the device up by it.
        mDevId = devId;
        showCurrent();
        // A tap checks its button at once, before the station answers; a refusal is undone by
        // showError.
        mSd.setOnClickListener(v -> mPresenter.setStorageMode(StationStorageMode.SD_CARD));
        mDisk.setOnClickListener(v -> mPresenter.setStorageMode(StationStorageMode.HARD_DISK));
    }

    @Override
    public void updateView(StationStorageMode mode) {
        // Any mode other than these two leaves both buttons unchecked.
        mSd.setChecked(mode == StationStorageMode.SD_CARD);
        mDisk.setChecked(mode == StationStorageMode.HARD_DISK);
    }

    @Override
    public void showError() {
        ToastUtil.shortToast(this, getString(R.string.fail));
        // Rereads the cached data point so the buttons go back to the storage actually in use.
        showCurrent();
    }

    /** The storage the station reports it records to. */
    private void showCurrent() {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // A missing device or data-point map yields null, which String.valueOf turns into the text
        // "null"; comparing as text lets a number or a string data point match the mode's value.
        Object cur = bean == null || bean.getDps() == null ? null : bean.getDps().get(MqttIPCCameraDeviceManager.DP_STATION_STORAGE_CUR);
        mSd.setChecked(StationStorageMode.SD_CARD.getDpValue().equals(String.valueOf(cur)));
        mDisk.setChecked(StationStorageMode.HARD_DISK.getDpValue().equals(String.valueOf(cur)));
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first, while the activity is still attached.
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
