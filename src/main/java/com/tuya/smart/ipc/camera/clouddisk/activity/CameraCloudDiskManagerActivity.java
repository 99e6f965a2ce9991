/*
 * Service page of a camera's cloud disk. It is opened from CameraCloudDiskActivity with the same
 * device-id extra and is built in code. CameraCloudDiskManagerPresenter fills the three text rows
 * through showCloudDiskService and opens the service and order pages when their buttons are
 * clicked.
 */
package com.tuya.smart.ipc.camera.clouddisk.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.clouddisk.presenter.CameraCloudDiskManagerPresenter;
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskManagerView;
import com.tuya.smart.ipc.camera.ui.R;

import unnamed.BaseActivity2;

/**
 * The cloud disk's service (opened from the cloud disk page): its state, name and end date, the
 * service page and the orders page (web pages of the "ipc" domain).
 */
public class CameraCloudDiskManagerActivity extends BaseActivity2 implements ICameraCloudDiskManagerView {

    public CameraCloudDiskManagerPresenter mPresenter;
    public TextView mState;
    public TextView mName;
    public TextView mDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses CameraCloudDiskActivity's key, which is the key that page writes when it starts
        // this one. A missing extra gives null.
        String devId = getIntent().getStringExtra(CameraCloudDiskActivity.EXTRA_CAMERA_UUID);
        // Paired with detachActivity in onDestroy.
        ActivityUtils.attachActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mState = new TextView(this);
        mName = new TextView(this);
        mDate = new TextView(this);
        Button service = new Button(this);
        service.setId(R.id.ipc_cloud_disk_service);
        service.setText(R.string.ipc_cloud_disk_service);
        // The presenter is reached lazily in the lambda. It is assigned before any click can
        // arrive.
        service.setOnClickListener(v -> mPresenter.gotoCloudStorage());
        Button orders = new Button(this);
        orders.setId(R.id.ipc_cloud_disk_orders);
        orders.setText(R.string.ipc_cloud_disk_orders);
        // The orders page is opened entirely by the presenter. This page only forwards the click.
        orders.setOnClickListener(v -> mPresenter.gotoCloudStorageOrder());
        root.addView(mState);
        root.addView(mName);
        root.addView(mDate);
        root.addView(service);
        root.addView(orders);
        setContentView(root);
        initToolbar();
        setTitle(getString(R.string.ipc_cloud_disk_service));
        setDisplayHomeAsUpEnabled();
        // Constructed after every view exists, so its callbacks can write to them.
        mPresenter = new CameraCloudDiskManagerPresenter(this, devId, this);
    }

    @Override
    public void showCloudDiskService(int servedType, String servedName, String desc) {
        // The three arguments fill the state, name and date rows in that order.
        mState.setText(servedType);
        mName.setText(servedName);
        mDate.setText(desc);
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
        // The result is "CameraCloudDiskManagerActivity".
        return getClass().getSimpleName();
    }
}
