/*
 * Cloud disk screen for a camera or base station, built in code. CameraCloudDiskPresenter reports
 * back through the ICameraCloudDiskView callbacks, which fill the status, capacity, device count
 * and one Switch row per recorded device. Toggling a row asks the presenter to change that device,
 * and setDiskStatus later sets the row to the state the presenter reports. The service button
 * opens CameraCloudDiskManagerActivity with the same device id.
 */
package com.tuya.smart.ipc.camera.clouddisk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean;
import com.tuya.smart.ipc.camera.clouddisk.presenter.CameraCloudDiskPresenter;
import com.tuya.smart.ipc.camera.clouddisk.view.ICameraCloudDiskView;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * A base station's cloud disk (route "camera_cloud_disk", extra "extra_camera_uuid", the settings
 * row "cloud storage"): whether the service is open, its capacity and expiry, the devices that
 * record to it (each with a switch), the purchase page and the service page with its orders.
 */
public class CameraCloudDiskActivity extends BaseActivity2 implements ICameraCloudDiskView {

    /**
     * The same key is read here and written when opening the manager page, so both pages work on
     * one device id.
     */
    public static final String EXTRA_CAMERA_UUID = "extra_camera_uuid";

    /**
     * May be null if the caller passed no extra. It is forwarded unchanged to the presenter and to
     * the manager page.
     */
    public String mDevId;
    public CameraCloudDiskPresenter mPresenter;
    public TextView mStatus;
    public TextView mCapacity;
    public TextView mDevices;
    public LinearLayout mList;
    public Button mBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before anything else so that both the presenter and the service button can use it.
        mDevId = getIntent().getStringExtra(EXTRA_CAMERA_UUID);
        ActivityUtils.attachActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mStatus = new TextView(this);
        mCapacity = new TextView(this);
        mDevices = new TextView(this);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        mBuy = new Button(this);
        mBuy.setId(R.id.ipc_cloud_disk_buy);
        mBuy.setText(R.string.ipc_cloudstorage_entry);
        // The lambda reads mPresenter when clicked. The field is assigned at the end of onCreate,
        // before any click can arrive.
        mBuy.setOnClickListener(v -> mPresenter.gotoCloudStorage());
        Button service = new Button(this);
        service.setId(R.id.ipc_cloud_disk_service);
        service.setText(R.string.ipc_cloud_disk_service);
        service.setOnClickListener(v -> startActivity(new Intent(this, CameraCloudDiskManagerActivity.class)
                .putExtra(EXTRA_CAMERA_UUID, mDevId)));
        root.addView(mStatus);
        root.addView(mCapacity);
        root.addView(mDevices);
        root.addView(mList);
        root.addView(mBuy);
        root.addView(service);
        setContentView(root);
        initToolbar();
        setTitle(getString(R.string.ipc_cloudstorage_entry));
        setDisplayHomeAsUpEnabled();
        // Created last, once every view the callbacks write to exists.
        mPresenter = new CameraCloudDiskPresenter(this, mDevId, this);
    }

    @Override
    public void showActivationCloudDisk() {
        mStatus.setText(R.string.ipc_ai_fr_renewal);
    }

    @Override
    public void showExpiredCloudDisk() {
        mStatus.setText(R.string.ipc_ai_fr_service_expried);
    }

    @Override
    public void showUnOpenedCloudDisk() {
        mStatus.setText(R.string.ipc_ai_fr_service_inactive);
    }

    @Override
    public void showActivationCloudDiskProperty(String usedDeviceCount, String deviceCount, List<DiskSubIdPropertyBean> propertyList) {
        // Shown as used over total. For example, "2" and "4" become "2/4".
        mDevices.setText(usedDeviceCount + "/" + deviceCount);
        // Rows are cleared first, so repeated reports replace the list instead of appending to it.
        // A null list leaves it empty.
        mList.removeAllViews();
        if (propertyList == null) {
            return;
        }
        for (DiskSubIdPropertyBean bean : propertyList) {
            Switch row = new Switch(this);
            // The node id tag is how setDiskStatus later finds this row.
            row.setTag(bean.getNodeId());
            row.setText(bean.getName());
            row.setChecked(bean.getOpenStatus());
            // By the time a Switch's click listener runs, the switch has already toggled, so
            // isChecked() is the state the user asked for.
            row.setOnClickListener(v -> mPresenter.setCloudDiskProperty(row.isChecked(), bean));
            mList.addView(row);
        }
    }

    @Override
    public void showActivationCloudDiskCapacity(String usedCapacity, String capacity, String serviceName, String expireDate) {
        // For example, "Basic", "1.5", "10" and expireDate "E" give "Basic 1.5/10 GB E".
        mCapacity.setText(serviceName + " " + usedCapacity + "/" + capacity + " GB " + expireDate);
    }

    @Override
    public void setDiskStatus(DiskSubIdPropertyBean bean) {
        // Looks the row up by its node id tag. If no row carries that id, only the error toast can
        // follow.
        Switch row = mList.findViewWithTag(bean.getNodeId());
        if (row != null) {
            // Puts the row back to the state the bean reports, which undoes the user's toggle if
            // the change did not happen.
            row.setChecked(bean.getOpenStatus());
        }
        // A non-null error code is shown as a toast whether or not a matching row was found.
        if (bean.getErrorLocalCode() != null) {
            com.tuya.smart.camera.uiview.view.ToastUtil.showToast(this, bean.getErrorLocalCode());
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the page is detached and before super.onDestroy.
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
