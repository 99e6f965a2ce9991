/*
 * The hub of a station's storage pages. It shows two texts, the storages present and the one
 * recorded to, and launches either the per-storage page with a type code or the selection page.
 * Its public extra keys are also read by the per-storage page, so both sides depend on the same
 * strings. Both texts are requested again on every onResume, so a choice made on the selection
 * page shows when the user returns.
 */
package com.tuya.smart.ipc.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.station.contract.CameraStationStorageContract;
import com.tuya.smart.ipc.station.presenter.CameraStationStorageManagePresenter;

import unnamed.BaseActivity2;

/**
 * A base station's storage (route "camera_station_storage", the settings row "storage"): the
 * storages it has and the one it records to; each storage's page and the choice of storage.
 */
public class CameraStationStorageManageActivity extends BaseActivity2 implements CameraStationStorageContract.ICameraStationStorageView {

    /**
     * CameraStationDeviceStorageActivity reads its extras with these same constants, so changing a
     * value here changes what it reads.
     */
    public static final String EXTRA_CAMERA_UUID = "extra_camera_uuid";
    public static final String EXTRA_STORAGE_TYPE = "extra_storage_type";

    public String mDevId;
    public CameraStationStorageManagePresenter mPresenter;
    public TextView mStorages;
    public TextView mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra(EXTRA_CAMERA_UUID);
        ActivityUtils.attachActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mStorages = new TextView(this);
        mCurrent = new TextView(this);
        Button sd = new Button(this);
        sd.setId(R.id.ipc_station_storage_sd);
        sd.setText(R.string.ipc_station_storage_sd);
        // Type codes 1 and 2 match storageName and the per-storage page's title check, where 1
        // means SD card.
        sd.setOnClickListener(v -> openStorage(1));
        Button disk = new Button(this);
        disk.setId(R.id.ipc_station_storage_disk);
        disk.setText(R.string.ipc_station_storage_disk);
        disk.setOnClickListener(v -> openStorage(2));
        Button select = new Button(this);
        select.setId(R.id.ipc_station_storage_select);
        select.setText(R.string.ipc_station_storage_record_to);
        // Passes only the station id; the selection page gets no type.
        select.setOnClickListener(v -> startActivity(new Intent(this, CameraStationStorageSelectActivity.class)
                .putExtra(EXTRA_CAMERA_UUID, mDevId)));
        root.addView(mStorages);
        root.addView(mCurrent);
        root.addView(sd);
        root.addView(disk);
        root.addView(select);
        setContentView(root);
        initToolbar();
        setTitle(getString(R.string.ipc_settings_page_storage_txt));
        setDisplayHomeAsUpEnabled();
        // Nothing is requested here; the first fetch happens in onResume, which always follows
        // onCreate.
        mPresenter = new CameraStationStorageManagePresenter(this, mDevId, this);
    }

    /**
     * Sends this station's id and the type under the shared keys.
     */
    private void openStorage(int type) {
        startActivity(new Intent(this, CameraStationDeviceStorageActivity.class)
                .putExtra(EXTRA_CAMERA_UUID, mDevId).putExtra(EXTRA_STORAGE_TYPE, type));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Two requests per resume: the storages present and the storage currently recorded to.
        mPresenter.getStationStorageInfo();
        mPresenter.getCurStationStorage();
    }

    /** 1 SD card, 2 hard disk, 3 both; anything else: none known. */
    private static int storageName(int storage) {
        // For example, 3 gives the both string, while 0, 4 or a negative value fall to the none
        // string.
        switch (storage) {
            case 1:
                return R.string.ipc_station_storage_sd;
            case 2:
                return R.string.ipc_station_storage_disk;
            case 3:
                return R.string.ipc_station_storage_both;
            default:
                return R.string.ipc_station_storage_none;
        }
    }

    @Override
    public void updateStorageView(int storage) {
        // Shows the storages present, by the same code mapping as the record-to text.
        mStorages.setText(storageName(storage));
    }

    @Override
    public void updateStorageShow(int storage) {
        // For example, storage 2 shows the record-to label, ": ", then the hard disk name.
        mCurrent.setText(getString(R.string.ipc_station_storage_record_to) + ": " + getString(storageName(storage)));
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
