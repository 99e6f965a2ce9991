/*
 * Base screen for device setting lists. It restores or reads the device id, registers itself with
 * ActivityUtils, and sets up the title bar and a vertical RecyclerView backed by
 * CameraSettingCommonRecycleAdapter. Subclasses supply the title and may supply their own layout.
 * Item lists arrive through updateSettingList, and item events come back through
 * OnItemOperateListener. isFront is true only between onResume and onPause.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.ui.old.R;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.old.panelmore.adapter.CameraSettingCommonRecycleAdapter;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity2;

public abstract class BaseListActivity extends BaseActivity2 implements OnItemOperateListener, IBaseListView {

    public CameraSettingCommonRecycleAdapter mAdapter;
    public String mDevId;
    public boolean isFront;

    public RecyclerView rv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A device id in the intent extra replaces this restored value in checkDevId.
        if (savedInstanceState != null) {
            mDevId = savedInstanceState.getString("devId");
        }
        int layoutId = getContentViewId();
        // -1 is the default from getContentViewId and selects the base layout. Any replacement
        // layout must still contain rv_common_list for initView.
        if (layoutId == -1) {
            layoutId = R.layout.camera_activity_base_list;
        }
       //追踪Activity
        ActivityUtils.attachActivity(this);
        setContentView(layoutId);

        // checkDevId may call finish(), but onCreate still goes on to build the title bar and
        // list, because its return only leaves checkDevId.
        checkDevId();
        initTitleBar();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //必须，Activity销毁时，移除该Activity
        ActivityUtils.detachActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isFront = true;
    }

    /**
     * There are three cases. With no saved id and no intent, both the camera screens and this
     * activity are finished. With no saved id and no extra, only ActivityUtils.finishCamera() is
     * called here. With an extra, it overrides the saved id, and the activity finishes if the home
     * data holds no device for it. With a saved id and no extra, the saved id is kept.
     */
    private void checkDevId() {
        Intent intent = getIntent();
        if (mDevId == null && intent == null) {
            ActivityUtils.finishCamera();
            finish();
            return;
        } else if (mDevId == null && intent.getStringExtra("extra_camera_uuid") == null) {
            ActivityUtils.finishCamera();
            return;
        } else if (intent.getStringExtra("extra_camera_uuid") != null) {
            mDevId = intent.getStringExtra("extra_camera_uuid");
            if (TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId) == null) {
                // finish current activity if local device is removed from home
                ActivityUtils.finishCamera();
                finish();
                return;
            }
        }
    }


    private void initTitleBar() {
        initToolbar();
        setTitle(getActivityTitle());
        setDisplayHomeAsUpEnabled();
    }

    public abstract String getActivityTitle();

    private void initView() {
        // This activity serves as both the inflation context and the listener for every row
        // delegate.
        mAdapter = new CameraSettingCommonRecycleAdapter(this, this);
        rv = findViewById(R.id.rv_common_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(mAdapter);
    }

    /**
     * 返回布局id，由子类实现
     *
     * @return 布局id
     */
    public int getContentViewId() {
        return -1;
    }

    /**
     * Empty by default; subclasses override it to react to seek bar rows.
     */
    @Override
    public void onProgressChanged(String id, int progress) {

    }


    @Override
    public void updateSettingList(List<IDisplayableItem> items) {
        // Replaces the whole list and rebinds every row; no per-item diff is done.
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void gotoActivity(Intent intent) {
        ActivityLauncher.launch(this, intent, 0, 0, false);
    }

    @Override
    public String getPageName() {
        return "BaseListActivity";
    }
}
