/*
 * Runs the group-restore step of a recovery: it reads a recoveryTraceId from the launching intent,
 * builds a RestoreGroupPresenter with it, shows a full-page loading view and asks the presenter to
 * fetch and restore the group list. The presenter reports back through the IRestoreGroupView
 * callbacks, which fill the list, show the bottom bar, pull the list again or move on.
 * Pull-to-refresh and the bottom button both feed the same presenter, and the bottom button, once
 * confirmed, routes to "restore_scene" with the same trace id. onCreate must build the views
 * first, then the refresh layout (it targets a scroll view found in initView), then start the data
 * requests.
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

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.backup.R;
import com.tuya.smart.backup.adapter.RestoreGroupAdapter;
import com.tuya.smart.backup.bean.RecoveryGroupViewBean;
import com.tuya.smart.backup.bean.RecoveryStateDeviceBean;
import com.tuya.smart.backup.dialog.BackupProgressUtils;
import com.tuya.smart.backup.presenter.RestoreGroupPresenter;
import com.tuya.smart.backup.view.IRestoreGroupView;
import com.tuya.smart.backup.widget.BackupStatusRouteView;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;

/**
 * 恢复群组
 */
public class RestoreGroupActivity extends BaseActivity2 implements IRestoreGroupView {

    public NestedScrollView nsvBackupDevice;
    public SwipeToLoadLayout mSwipeRefreshLayout;
    public RecyclerView rcvGroup;
    public RestoreGroupAdapter mAdapter;
    public Context mContext;
    public TextView tvBottomSceneRestore;
    public RelativeLayout rlBackupBottom;
    public BackupStatusRouteView routeView;
    /**
     * Taken from the "restore" intent extras in initData; it is handed to the presenter and
     * forwarded unchanged to the next route, so both steps work on one recovery.
     */
    public String recoveryTraceId;
    /**
     * Guard so the handoff in skipNext runs at most once, even if the presenter reports completion
     * repeatedly.
     */
    public boolean onlyFirst = false;
    public RestoreGroupPresenter mPresenter;

    private void exitDialogTip() {
        // Confirming asks the presenter to leave the recovery; cancelling does nothing beyond
        // returning true.
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.xhzj_backup_dialog_deivce_exit_title_tips),
                getString(R.string.xhzj_restore_group_dialog_device_exit_context_tips),
                getString(R.string.ty_confirm),
                getString(R.string.cancel), false, false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        mPresenter.exitRecovery();

                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    private void initData() {
        // Precondition: the launching intent must carry an extras Bundle; getExtras() returns null
        // otherwise and this line throws before the presenter exists.
        recoveryTraceId = this.getIntent().getExtras().getString("recoveryTraceId");
        mPresenter = new RestoreGroupPresenter(this, this, recoveryTraceId);
        // The loading view goes up before the two requests below start.
        BackupProgressUtils.showLoadingViewFullPage(this, getString(R.string.xhzj_restore_group_recovery_now_tip));
        mPresenter.getGroupList();
        mPresenter.restoreGroupList();
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout = findViewById(R.id.swipe_layout_container);
        // The spinner stays for 1000 ms after a refresh completes.
        mSwipeRefreshLayout.setRefreshCompleteDelayDuration(1000);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a presenter nothing would end the refresh, so the spinner is stopped
                // here directly.
                if (mPresenter != null)
                    mPresenter.updateList();
                else
                    mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Needs nsvBackupDevice from initView, which is why initView runs before this method.
        mSwipeRefreshLayout.setTargetView(nsvBackupDevice);
        mSwipeRefreshLayout.setRefreshing(false);
        // Only pull-down refresh is used; load-more is switched off.
        mSwipeRefreshLayout.setLoadMoreEnabled(false);
        mSwipeRefreshLayout.setLoadingMore(false);
    }

    private void initView() {
        setTitle(getString(R.string.xhzj_backup_and_restore));
        routeView = findViewById(R.id.backup_status_router_view);
        nsvBackupDevice = findViewById(R.id.nsv_backup_device);
        rlBackupBottom = findViewById(R.id.rl_backup_bottom);
        // Fixed status 3 for this step; the scene step passes 4.
        routeView.changeViewByStatus(3);
        tvBottomSceneRestore = findViewById(R.id.tv_bottom_scene_restore);
        rcvGroup = findViewById(R.id.rcv_group);
        rcvGroup.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new RestoreGroupAdapter(this, this);
        rcvGroup.setAdapter(mAdapter);

        // The button only opens a confirmation; routing happens in the dialog's confirm callback.
        tvBottomSceneRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextDialogTip();
                ClickTracker.track(v);
            }
        });
    }

    private void showNextDialogTip() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.xhzj_restore_group_dialog_next_title_tips),
                getString(R.string.xhzj_restore_group_dialog_next_context_tips),
                getString(R.string.ty_confirm),
                getString(R.string.cancel), false, false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        Bundle bundle = new Bundle();
                        bundle.putString("recoveryTraceId", recoveryTraceId);
                        // mContext is set in onCreate, so this callback must only fire after
                        // onCreate has run.
                        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "restore_scene", bundle));
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    @Override
    public void finishAc() {
        // Goes through onBackPressed, not finish(); the onKeyDown override below blocks only the
        // hardware key event, not this call.
        onBackPressed();
    }

    @Override
    public void getList() {
        // No null check: the presenter must already exist, which holds once initData has run.
        mPresenter.getGroupList();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.backup_activity_restore_group);
        initToolbar();
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the presenter reports a restore in progress, leaving is refused with a
                // toast instead of the exit dialog.
                if (mPresenter != null && mPresenter.getRestoreState()) {
                    TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_group_recovery_exit_tip));
                    ClickTracker.track(v);
                    return;
                }
                exitDialogTip();
                ClickTracker.track(v);
            }
        });
        // Order matters: views, then the refresh layout that targets a view, then the data
        // requests whose callbacks use both.
        initView();
        initSwipeRefreshLayout();
        initData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if onCreate failed before initData, so it is checked before
        // release.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed, so the only ways out are the toolbar up button and
        // finishAc.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showBotButton(boolean isRestorEnd) {
        // The bottom bar with the next-step button is shown only after the presenter reports the
        // restore ended.
        if (isRestorEnd) {
            rlBackupBottom.setVisibility(View.VISIBLE);
        } else {
            rlBackupBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void skipNext() {
        if (!onlyFirst) {
            // The presenter's thread is closed before handing off to the next screen, and the flag
            // is set before the handoff.
            mPresenter.closeThread();
            onlyFirst = true;
            mPresenter.skipHandleActivity();
        }
    }

    @Override
    public void updateList(ArrayList<RecoveryGroupViewBean> list) {
        // The spinner is stopped even for a null list; a null list leaves the adapter's current
        // data unchanged.
        mSwipeRefreshLayout.setRefreshing(false);
        if (list == null) return;
        mAdapter.setData(list);
    }

    @Override
    public String getPageName() {
        return "RestoreGroupActivity";
    }

    @Override
    public void showFailDevList(ArrayList<RecoveryStateDeviceBean> failDevList) {

    }
}
