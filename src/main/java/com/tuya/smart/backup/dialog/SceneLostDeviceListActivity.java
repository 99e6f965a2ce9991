/*
 * Activity that lists items passed in the intent extra "listViewbeans" in a vertical RecyclerView
 * under the lost-device title. onCreate binds the views and creates the adapter, then creates
 * SceneLostDeviceListPresenter, which may resize the content through resetContentLayoutHeight.
 * Last, it hands the list to the adapter. The confirm button only closes the page.
 */
package com.tuya.smart.backup.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.backup.R;
import com.tuya.smart.backup.adapter.SceneLostDeviceListAdapter;
import com.tuya.smart.backup.presenter.SceneLostDeviceListPresenter;
import com.tuya.smart.backup.view.ISceneLostDevice;

import java.util.ArrayList;

import unnamed.ActivityLifecycleTracker;
import unnamed.BaseActivity;
import unnamed.ClickTracker;

public class SceneLostDeviceListActivity extends BaseActivity implements ISceneLostDevice {

    public RecyclerView mRvTaskList;
    public TextView mTvName;
    public SceneLostDeviceListPresenter mPresenter;
    public SceneLostDeviceListAdapter mAdapter;
    public RelativeLayout mRlContent;
    public TextView mTvKnow;

    private void initData() {
        // Raw list with no element type check here; missing extras or a missing key throws a
        // NullPointerException here or inside the adapter.
        ArrayList viewBeans = (ArrayList) getIntent().getExtras().getSerializable("listViewbeans");
        mAdapter.setData(viewBeans);
    }

    private void initPresenter() {
        mPresenter = new SceneLostDeviceListPresenter(this, this);
        mPresenter.updateView();
    }

    private void initView() {
        mRlContent = findViewById(R.id.rl_content);
        mRvTaskList = findViewById(R.id.rv_task);
        mRvTaskList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mTvName = findViewById(R.id.tv_title_name);
        mTvKnow = findViewById(R.id.tv_known);
        mTvName.setText(getString(R.string.xhzj_restore_scene_lost_device_title));
        // The adapter is created here, before initData fills it with the list.
        mAdapter = new SceneLostDeviceListAdapter(this, this);
        mRvTaskList.setAdapter(mAdapter);
        mTvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes this page; unlike the finish dialog, it does not route anywhere.
                finish();
                ClickTracker.trackClick(view);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_activity_device_lost_list);
        // initView must run before initData, since initData uses the adapter that initView
        // creates.
        initView();
        initPresenter();
        initData();
        ActivityLifecycleTracker.onPageCreate(this);
    }

    @Override
    public void resetContentLayoutHeight(int layoutHeight, int statusBarHeight) {
        // Replaces only the content container's height with the value the presenter supplies.
        ViewGroup.LayoutParams layoutParams = mRlContent.getLayoutParams();
        layoutParams.height = layoutHeight;
        mRlContent.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroy() {
        ActivityLifecycleTracker.onPageDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        ActivityLifecycleTracker.onPageStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        ActivityLifecycleTracker.onPageStop(this);
        super.onStop();
    }
}
