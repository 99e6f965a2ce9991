/*
 * Shows the scene-band-panel restore step as a pull-to-refresh list and hands all loading and
 * restoring to RestoreSceneBandPanelPresenter, which it builds with the recoveryTraceId from the
 * launching intent. onCreate wires the views first, then creates the presenter and starts the list
 * request and the restore, then sets up the refresh layout. The presenter reports back through the
 * IRestoreSceneBandPanel methods, which refresh the adapter, toggle the bottom bar or close the
 * page. The toolbar up button and the bottom button read the same two presenter states: a finished
 * restore asks for the recovery total, and a restore still running shows a toast. Only the toolbar
 * button falls through to leaving the page.
 */
package com.tuya.smart.backup.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.backup.R;
import com.tuya.smart.backup.adapter.RestoreSceneBandPanelAdapter;
import com.tuya.smart.backup.bean.RestoreSceneBandPanelViewBean;
import com.tuya.smart.backup.dialog.BackupProgressUtils;
import com.tuya.smart.backup.presenter.RestoreSceneBandPanelPresenter;
import com.tuya.smart.backup.view.IRestoreSceneBandPanel;
import com.tuya.smart.backup.widget.BackupStatusRouteView;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.ArrayList;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;

public class RestoreSceneBandPanelActivity extends BaseActivity2 implements IRestoreSceneBandPanel {

    public BackupStatusRouteView routeView;
    public NestedScrollView nsvBackupDevice;
    public RecyclerView rcvScene;
    public RestoreSceneBandPanelAdapter mAdapter;
    public RelativeLayout rlBackupBottom;
    public TextView tvBottomSceneBandPanelRestore;
    public RestoreSceneBandPanelPresenter mPresenter;
    public SwipeToLoadLayout mSwipeRefreshLayout;
    public Context mContext;
    /**
     * Read from the intent extras in initData and passed once to the presenter's constructor.
     */
    public String recoveryTraceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.backup_activity_restore_scene_band_panel);
        initToolbar();
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no presenter, or with neither state set, the click falls through to
                // onBackPressed, the only way out because onKeyDown swallows the back key.
                if (null != mPresenter) {
                    // The finished state is tested before the running state, so if both are true
                    // only getRecoveryTotalNumber is called.
                    if (mPresenter.getFinishRestoreState()) {
                        mPresenter.getRecoveryTotalNumber();
                        ClickTracker.trackClick(view);
                        return;
                    }
                    if (mPresenter.getRestoreState()) {
                        TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_scene_band_panel_scene_recovery_exit_tip));
                        ClickTracker.trackClick(view);
                        return;
                    }
                }
                onBackPressed();
                ClickTracker.trackClick(view);
            }
        });
        // initView must run before initSwipeRefreshLayout, because setTargetView uses the
        // nsvBackupDevice found there; the adapter also exists before the presenter starts.
        initView();
        initData();
        initSwipeRefreshLayout();
    }

    private void initData() {
        // getExtras() returns null when the intent carries no extras, so the caller must supply a
        // Bundle holding "recoveryTraceId"; a missing key just yields a null id.
        recoveryTraceId = this.getIntent().getExtras().getString("recoveryTraceId");
        mPresenter = new RestoreSceneBandPanelPresenter(this, this, recoveryTraceId);
        // The full-page loading view goes up before the list request and the restore request are
        // issued.
        BackupProgressUtils.showLoadingViewFullPage(this, getString(R.string.xhzj_restore_scene_recovery_now_tip));
        mPresenter.getScenePanelList();
        mPresenter.restoreScenePanelList();
    }

    private void initSwipeRefreshLayout() {
        this.mSwipeRefreshLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout_container);
        // A completed refresh keeps its indicator for 1000 ms before closing.
        this.mSwipeRefreshLayout.setRefreshCompleteDelayDuration(1000);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (null != mPresenter) {
                    mPresenter.updateList();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // The pull gesture is measured against the nested scroll view, which holds the list.
        this.mSwipeRefreshLayout.setTargetView(this.nsvBackupDevice);
        this.mSwipeRefreshLayout.setRefreshing(false);
        // Only pull-to-refresh is used; load-more is switched off and its state reset.
        this.mSwipeRefreshLayout.setLoadMoreEnabled(false);
        this.mSwipeRefreshLayout.setLoadingMore(false);
    }

    private void initView() {
        setTitle(getString(R.string.xhzj_backup_and_restore));
        routeView = findViewById(R.id.backup_status_router_view);
        nsvBackupDevice = findViewById(R.id.nsv_backup_device);
        rlBackupBottom = findViewById(R.id.rl_backup_bottom);
        tvBottomSceneBandPanelRestore = findViewById(R.id.tv_bottom_scene_band_panel_restore);
        routeView.changeViewByStatus(4);
        rcvScene = findViewById(R.id.rcv_scene);
        rcvScene.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new RestoreSceneBandPanelAdapter(this, this);
        rcvScene.setAdapter(mAdapter);
        // Same state checks as the toolbar button, but with neither state set this button does
        // nothing beyond tracking the click.
        tvBottomSceneBandPanelRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mPresenter) {
                    if (mPresenter.getFinishRestoreState()) {
                        mPresenter.getRecoveryTotalNumber();
                    } else if (mPresenter.getRestoreState()) {
                        TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_scene_band_panel_scene_recovery_exit_tip));
                    }
                }
                ClickTracker.trackClick(view);
            }
        });

    }

    @Override
    public String getPageName() {
        return "RestoreSceneBandPanelActivity";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard covers a destroy that happens before initData created the presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    // The back key is swallowed; the page is left through the toolbar button only.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getList() {
        if (null != mPresenter) {
            mPresenter.getScenePanelList();
        }
    }

    @Override
    public void finishAc() {
        onBackPressed();
    }

    @Override
    public void updateList(ArrayList<RestoreSceneBandPanelViewBean> list) {
        // Ends any pull-to-refresh in progress once the presenter delivers a list, even if the
        // adapter is absent.
        mSwipeRefreshLayout.setRefreshing(false);
        if (null != mAdapter) {
            mAdapter.setData(list);
        }
    }

    @Override
    public void showBotButton(boolean isLock) {
        // true shows the bottom bar; false uses GONE, so the bar also gives up its layout space.
        if (isLock) {
            rlBackupBottom.setVisibility(View.VISIBLE);
        } else {
            rlBackupBottom.setVisibility(View.GONE);
        }

    }
}
