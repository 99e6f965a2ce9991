/*
 * Shows the door-open record list with pull-to-refresh and load-more. onCreate builds the views
 * first, then the presenter, then the swipe listeners, and then starts the first refresh. The
 * presenter reports back through ISmartDoorRecordView: updateList delivers records and
 * refreshFinish stops the spinners. The initial load and both swipe gestures all go to the same
 * presenter instance.
 */
package com.tuya.smart.xhzj_home_ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.personal.utils.statusbar.bar.StateAppBar;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.xhzj_home_ui.R;
import com.tuya.smart.xhzj_home_ui.adapter.SmartDoorRecordAdapter;
import com.tuya.smart.xhzj_home_ui.adapter.SpaceItemDecoration;
import com.tuya.smart.xhzj_home_ui.bean.SmartWalkRecordUIBean;
import com.tuya.smart.xhzj_home_ui.presenter.SmartDoorRecordPresenter;
import com.tuya.smart.xhzj_home_ui.view.ISmartDoorRecordView;

import java.util.ArrayList;

import unnamed.BaseActivity2;

public class SmartDoorRecordActivity extends BaseActivity2 implements ISmartDoorRecordView {

    public static final String TAG = "SmartDoorRecordActivity";

    /**
     * Created in initPresenter, after initView; the swipe listeners check it for null, but
     * initData does not.
     */
    public SmartDoorRecordPresenter mPresenter;
    public Activity mActivity;
    public Context mContext;

    public LinearLayout llEmpty;
    public SwipeToLoadLayout mSwipeRefreshLayout;
    public RecyclerView rvSmartDoorRecord;
    public SmartDoorRecordAdapter mAdapter;
    public NestedScrollView nsvRecord;

    private void initPresenter() {
        mPresenter = new SmartDoorRecordPresenter(this, this);
    }

    private void initView() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.xhzj_smart_pass_open_door_record_title);
        hideTitleBarLine();
        FrameLayout mainContent = findViewById(R.id.main_content);
        // Sets the shared content container from the base layout to the transparent colour, so
        // this page's own background is not covered by it.
        mainContent.setBackground(getResources().getDrawable(R.color.transparent));

        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        // The list sits inside nsvRecord, and the swipe layout is pointed at that scroll view, not
        // at the RecyclerView.
        rvSmartDoorRecord = (RecyclerView) findViewById(R.id.rv_smart_door_record);
        nsvRecord = (NestedScrollView) findViewById(R.id.nsv_record);
        mSwipeRefreshLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout_container);
        mAdapter = new SmartDoorRecordAdapter(this);
        rvSmartDoorRecord.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvSmartDoorRecord.addItemDecoration(new SpaceItemDecoration(16));
        rvSmartDoorRecord.setAdapter(mAdapter);
    }

    private void initSwipeRefreshLayout() {
        // Pull gestures are judged against the NestedScrollView that wraps the list, because that
        // is the view that actually scrolls.
        mSwipeRefreshLayout.setTargetView(nsvRecord);
        // Once a refresh completes, the header is held for 1000 ms before it closes.
        mSwipeRefreshLayout.setRefreshCompleteDelayDuration(1000);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPresenter == null) {
                    return;
                }
                mPresenter.refreshData();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mPresenter == null) {
                    return;
                }
                mPresenter.loadMoreData();
            }
        });
    }

    private void initData() {
        // No null check is needed here only because onCreate calls initPresenter before initData;
        // swapping those two calls would throw.
        mPresenter.refreshData();
    }

    @Override
    public void initSystemBarColor() {
        StateAppBar.translucentStatusBar(this, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        setContentView(R.layout.activity_home_smart_door_record);
        initToolbar();
        initView();
        // Order matters: initView must create the views that initSwipeRefreshLayout configures,
        // and initPresenter must run before initData uses mPresenter.
        initPresenter();
        initSwipeRefreshLayout();
        initData();
    }

    @Override
    public void refreshFinish() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setLoadingMore(false);
        }
    }

    /**
     * A null or empty list shows the empty view and hides the record list, while the swipe layout
     * stays visible so it can still be pulled. The adapter
     * keeps its previous data in that case. Only a non-empty list replaces it.
     */
    @Override
    public void updateList(ArrayList<SmartWalkRecordUIBean> list) {
        if (list != null && list.size() > 0) {
            llEmpty.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            rvSmartDoorRecord.setVisibility(View.VISIBLE);
            if (mAdapter != null) {
                mAdapter.setData(list);
            }
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            rvSmartDoorRecord.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

}
