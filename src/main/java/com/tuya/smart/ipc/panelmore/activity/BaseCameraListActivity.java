package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.adapter.CameraListAdapter;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity2;

/**
 * Base of the camera settings pages: a titled list of a camera's settings (extra
 * "extra_camera_uuid"). A camera that is no longer there closes the camera pages. Subclasses make
 * their presenter in {@link #initPresenter} and pass row taps, switches and checks to it.
 */
public abstract class BaseCameraListActivity extends BaseActivity2 implements IBaseListView, CameraListAdapter.OnItemOperateListener {

    public static final String EXTRA_CAMERA_UUID = "extra_camera_uuid";

    public String mDevId;
    public RecyclerView mRecyclerView;
    public CameraListAdapter mAdapter;

    public static Intent intent(Context context, Class<?> page, String devId) {
        Intent intent = new Intent(context, page);
        intent.putExtra(EXTRA_CAMERA_UUID, devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDevId = getIntent().getStringExtra(EXTRA_CAMERA_UUID);
        ActivityUtils.attachActivity(this);
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CameraListAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);
        setContentView(mRecyclerView);
        initToolbar();
        setTitle(getActivityTitle());
        setDisplayHomeAsUpEnabled();
        if (mDevId == null || TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId) == null) {
            ActivityUtils.finishCamera();
            finish();
            return;
        }
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    public abstract String getActivityTitle();

    public abstract void initPresenter();

    @Override
    public void updateSettingList(List<IDisplayableItem> items) {
        mAdapter.setItems(items);
    }

    @Override
    public void gotoActivity(Intent intent) {
        ActivityLauncher.launch(this, intent, 0, 0, false);
    }

    @Override
    public void gotoActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onItemClick(String id) {
    }

    @Override
    public void onSwitched(String id, boolean isChecked) {
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
