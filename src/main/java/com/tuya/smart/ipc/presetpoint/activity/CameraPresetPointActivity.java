/*
 * Lists a camera's preset points as tappable rows under an add button, all built in code. The
 * presenter is created with the device id, asked for points on every resume, and answers through
 * updatePresetPoint, which rebuilds the rows. A row and the add button both open the preview page
 * with the device id; a row also passes its point id, and add passes none.
 */
package com.tuya.smart.ipc.presetpoint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.presetpoint.bean.PresetPointBean;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointContract;
import com.tuya.smart.ipc.presetpoint.present.CameraPresetPointPresenter;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * A camera's preset points (route "camera_preset_point", extra "extra_camera_uuid"): the points it
 * keeps; a point opens the live view turned to it, "add" opens the live view to save a new one.
 */
public class CameraPresetPointActivity extends BaseActivity2 implements CameraPresetPointContract.ICameraPresetPointView {

    public CameraPresetPointPresenter mPresenter;
    public LinearLayout mList;
    public Button mAdd;
    private String mDevId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.attachActivity(this);
        // Read before the views, so the presenter and every preview intent use the same device id.
        mDevId = getIntent().getStringExtra(UrlRouterUtils.EXTRA_CAMERA_UUID);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        mAdd = new Button(this);
        mAdd.setText(R.string.ipc_preset_add);
        // A null point id makes the preview page skip rotation, so it opens on the current view,
        // ready to save a new point.
        mAdd.setOnClickListener(v -> preview(null));
        root.addView(mList);
        root.addView(mAdd);
        setContentView(root);
        initToolbar();
        setTitle(getString(R.string.ipc_settings_preset_point));
        setDisplayHomeAsUpEnabled();
        // Created last; the first load of points waits for onResume.
        mPresenter = new CameraPresetPointPresenter(this, this, mDevId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the page returns, so a point saved on the preview page shows up without
        // reopening this page.
        mPresenter.getPresetPoints();
    }

    private void preview(String pointId) {
        Intent intent = new Intent(this, CameraPresetPointPreviewActivity.class);
        intent.putExtra(UrlRouterUtils.EXTRA_CAMERA_UUID, mDevId);
        intent.putExtra(CameraPresetPointPreviewActivity.EXTRA_POINT_ID, pointId);
        startActivity(intent);
    }

    @Override
    public void updatePresetPoint(List<PresetPointBean> points) {
        // Rows are rebuilt from scratch on each update; an empty list shows one placeholder line
        // and the loop then adds nothing.
        mList.removeAllViews();
        if (points.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(R.string.ipc_preset_none);
            mList.addView(empty);
        }
        for (PresetPointBean point : points) {
            TextView row = new TextView(this);
            row.setText(point.getName());
            // Each row's listener captures its own point, so a tap previews that point's id.
            row.setOnClickListener(v -> preview(point.getId()));
            mList.addView(row);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the activity is detached and the base class runs.
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
