/*
 * Drives the restore-control step of a recovery that is identified by a trace id taken from the
 * launching intent. onCreate builds the views, then initData creates a RestoreControlPresenter,
 * shows a full-page loading view and starts three presenter requests. The presenter reports back
 * through the IRestoreControlView methods, which update the status row, the list or the bottom
 * bar, or open a lost-device screen. User actions go to the presenter: pull-to-refresh, exit
 * confirmation, and the bottom button, which stops the presenter's thread and, after confirmation,
 * routes to the "restore_group" step with the same trace id.
 */
package com.tuya.smart.backup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.backup.R;
import com.tuya.smart.backup.adapter.RestoreControlAdapter;
import com.tuya.smart.backup.bean.RecoveryControlViewBean;
import com.tuya.smart.backup.bean.RecoveryDeviceListBean;
import com.tuya.smart.backup.bean.SceneListDeviceViewBean;
import com.tuya.smart.backup.dialog.BackupProgressUtils;
import com.tuya.smart.backup.dialog.SceneLostDeviceListActivity;
import com.tuya.smart.backup.presenter.RestoreControlPresenter;
import com.tuya.smart.backup.view.IRestoreControlView;
import com.tuya.smart.backup.widget.BackupStatusRouteView;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity2;
import unnamed.ClickTracker;

/**
 * Implements IRestoreControlView so the presenter, built with this activity as both context and
 * view, can push state back into the screen.
 */
public class RestoreControlActivity extends BaseActivity2 implements IRestoreControlView {

    public Context mContext;
    public ImageView ivControlFailIcon;
    public ImageView ivControlSuccessIcon;
    public RestoreControlAdapter mAdapter;
    public SwipeToLoadLayout mSwipeRefreshLayout;
    public ProgressBar pbControlLoading;
    public RestoreControlPresenter mPresenter;
    /**
     * Set once in initData from the intent extras and reused as the only extra when routing to the
     * group step.
     */
    public String recoveryTraceId;
    public RecyclerView rcvControl;
    public TextView tvBottomGroupRestore;
    public TextView tvControlStatus;
    public NestedScrollView nsvBackupDevice;
    public BackupStatusRouteView routeView;
    public RelativeLayout rlBackupBottom;

    /**
     * Guards skipNext so its presenter calls run at most once per activity instance; nothing
     * resets it.
     */
    public boolean onlyFirst = false;

    private void initSwipeRefreshLayout() {
        SwipeToLoadLayout swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout_container);
        this.mSwipeRefreshLayout = swipeToLoadLayout;
        swipeToLoadLayout.setRefreshCompleteDelayDuration(1000);
        this.mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks the presenter to reload, and updateList later stops the spinner;
                // without a presenter the spinner is stopped here so it does not stay on.
                if (RestoreControlActivity.this.mPresenter != null) {
                    RestoreControlActivity.this.mPresenter.updateList();
                } else {
                    RestoreControlActivity.this.mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // nsvBackupDevice is assigned in initView, so this method must run after it.
        this.mSwipeRefreshLayout.setTargetView(this.nsvBackupDevice);
        this.mSwipeRefreshLayout.setRefreshing(false);
        // Only pull-to-refresh is used; load-more is turned off.
        this.mSwipeRefreshLayout.setLoadMoreEnabled(false);
        this.mSwipeRefreshLayout.setLoadingMore(false);
    }

    private void initData() {
        // The intent must carry extras, because getExtras() is dereferenced directly to read the
        // trace id.
        String string = getIntent().getExtras().getString("recoveryTraceId");
        this.recoveryTraceId = string;
        this.mPresenter = new RestoreControlPresenter(this, this, string);
        // The full-page loading view is shown before the three requests are started.
        BackupProgressUtils.showLoadingViewFullPage(this, getString(R.string.xhzj_restore_control_recovery_now_tip));
        // Three presenter calls in this order: recovery device list, control list, then the
        // control recovery itself; their results come back through the view callbacks.
        this.mPresenter.getRecoveryDeviceList();
        this.mPresenter.getControlList();
        this.mPresenter.recoveryControl();
    }

    /**
     * Copies name, id, room name and icon of each non-null device into a SceneListDeviceViewBean
     * for the lost-device screen. Null entries are dropped, so three inputs with one null give two
     * beans; the list itself must be non-null.
     */
    private ArrayList<SceneListDeviceViewBean> getViewBeanTransfer(ArrayList<RecoveryDeviceListBean> deviceList) {
        ArrayList<SceneListDeviceViewBean> viewBeans = new ArrayList<>();
        Iterator<RecoveryDeviceListBean> it = deviceList.iterator();
        while (it.hasNext()) {
            RecoveryDeviceListBean next = it.next();
            if (next != null) {
                SceneListDeviceViewBean sceneListDeviceViewBean = new SceneListDeviceViewBean();
                sceneListDeviceViewBean.setDevName(next.getDevName());
                sceneListDeviceViewBean.setDevId(next.getDevId());
                sceneListDeviceViewBean.setRoomName(next.getRoomName());
                sceneListDeviceViewBean.setDevIcon(next.getIcon());
                viewBeans.add(sceneListDeviceViewBean);
            }
        }
        return viewBeans;
    }

    private void initView() {
        setTitle(getString(R.string.xhzj_backup_and_restore));
        this.routeView = (BackupStatusRouteView) findViewById(R.id.backup_status_router_view);
        this.nsvBackupDevice = (NestedScrollView) findViewById(R.id.nsv_backup_device);
        this.rlBackupBottom = (RelativeLayout) findViewById(R.id.rl_backup_bottom);
        this.routeView.changeViewByStatus(2);
        this.rcvControl = (RecyclerView) findViewById(R.id.rcv_control);
        // Orientation 1 is vertical, not reversed.
        this.rcvControl.setLayoutManager(new LinearLayoutManager(this, 1, false));
        RestoreControlAdapter restoreControlAdapter = new RestoreControlAdapter(this, this);
        this.mAdapter = restoreControlAdapter;
        this.rcvControl.setAdapter(restoreControlAdapter);
        this.pbControlLoading = (ProgressBar) findViewById(R.id.pb_control_loading);
        this.ivControlFailIcon = (ImageView) findViewById(R.id.iv_control_fail_icon);
        this.tvControlStatus = (TextView) findViewById(R.id.tv_control_status);
        this.ivControlSuccessIcon = (ImageView) findViewById(R.id.iv_control_success_icon);
        TextView textView = (TextView) findViewById(R.id.tv_bottom_group_restore);
        this.tvBottomGroupRestore = textView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RestoreControlActivity.this.mPresenter != null) {
                    // The presenter's thread is stopped before the dialog opens, whichever button
                    // the user then picks.
                    RestoreControlActivity.this.mPresenter.stopThread();
                }
                RestoreControlActivity.this.showNextDialogTip();
                ClickTracker.trackClick(v);
            }
        });
    }

    private void showNextDialogTip() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.xhzj_restore_control_dialog_next_title_tips), getString(R.string.xhzj_restore_control_dialog_next_context_tips), getString(R.string.ty_confirm), getString(R.string.cancel), false, false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object obj) {
                Bundle bundle = new Bundle();
                // Only the trace id is handed to the group step.
                bundle.putString("recoveryTraceId", RestoreControlActivity.this.recoveryTraceId);
                UrlRouter.execute(UrlRouter.makeBuilder(RestoreControlActivity.this.mContext, "restore_group", bundle));
                return true;
            }

            @Override
            public boolean onCancel(Object obj) {
                return true;
            }
        });
    }

    @Override
    public void updateControlState(int state, int progress) {
        // Only states 0 (running), 1 (success) and 2 (failure) are handled; any other value leaves
        // the views as they are. Exactly one of spinner, success icon or fail icon shows.
        if (state == 0) {
            this.pbControlLoading.setVisibility(View.VISIBLE);
            this.ivControlSuccessIcon.setVisibility(View.GONE);
            this.ivControlFailIcon.setVisibility(View.GONE);
            // The progress number is formatted into the running-state string as text, so a
            // progress of 40 is inserted as "40".
            this.tvControlStatus.setText(String.format(getString(R.string.xhzj_restore_control_recovery_title_state_tip), String.valueOf(progress)));
            this.tvControlStatus.setTextColor(Color.parseColor("#7D7D7D"));
        } else if (state == 1) {
            this.pbControlLoading.setVisibility(View.GONE);
            this.ivControlSuccessIcon.setVisibility(View.VISIBLE);
            this.ivControlFailIcon.setVisibility(View.GONE);
            // Success and failure share the finished text and differ only in icon and text color.
            this.tvControlStatus.setText(getString(R.string.xhzj_restore_control_recovery_finish_title_state_tip));
            this.tvControlStatus.setTextColor(Color.parseColor("#00CC99"));
        } else if (state == 2) {
            this.pbControlLoading.setVisibility(View.GONE);
            this.ivControlSuccessIcon.setVisibility(View.GONE);
            this.ivControlFailIcon.setVisibility(View.VISIBLE);
            this.tvControlStatus.setText(getString(R.string.xhzj_restore_control_recovery_finish_title_state_tip));
            this.tvControlStatus.setTextColor(Color.parseColor("#F8443B"));
        }
    }

    @Override
    public void updateList(ArrayList<RecoveryControlViewBean> arrayList) {
        // The spinner is stopped before the null check, so a failed load still ends a
        // pull-to-refresh; a null list keeps the current adapter data.
        this.mSwipeRefreshLayout.setRefreshing(false);
        if (arrayList == null) {
            return;
        }
        this.mAdapter.setData(arrayList);
    }

    @Override
    public void getControlList() {
        // Lets callers of the view interface trigger another control-list load; does nothing
        // before initData has created the presenter.
        RestoreControlPresenter restoreControlPresenter = this.mPresenter;
        if (restoreControlPresenter != null) {
            restoreControlPresenter.getControlList();
        }
    }

    @Override
    public void showDevDialog(ArrayList<RecoveryDeviceListBean> arrayList) {
        // The devices are converted by getViewBeanTransfer and passed as a serializable list under
        // "listViewbeans".
        Intent intent = new Intent(this.mContext, SceneLostDeviceListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("listViewbeans", getViewBeanTransfer(arrayList));
        intent.putExtras(bundle);
        // mContext is this activity, set in onCreate, so the cast holds.
        ActivityLauncher.startActivity((Activity) this.mContext, intent, 5, false);
    }

    @Override
    public void showBotButton(boolean show) {
        if (show) {
            this.rlBackupBottom.setVisibility(View.VISIBLE);
        } else {
            this.rlBackupBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        return "RestoreControlActivity";
    }

    @Override
    public void finishAc() {
        // Calls onBackPressed directly, which the onKeyDown override does not intercept, so the
        // presenter can still close the screen.
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set first because the dialogs, toasts and routing in the listeners read mContext.
        this.mContext = this;
        setContentView(R.layout.backup_activity_restore_control);
        initToolbar();
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the presenter reports true from getRestoreState, leaving is refused with a
                // toast; with no presenter or a false result, the exit dialog is shown.
                if (RestoreControlActivity.this.mPresenter == null || !RestoreControlActivity.this.mPresenter.getRestoreState()) {
                    RestoreControlActivity.this.exitDialogTip();
                } else {
                    TYToast.show(RestoreControlActivity.this.mContext, RestoreControlActivity.this.mContext.getString(R.string.xhzj_restore_control_recovery_exit_tip));
                }
                ClickTracker.trackClick(v);
            }
        });
        // initView must come before both calls below: the presenter callbacks started by initData
        // use its views, and initSwipeRefreshLayout targets nsvBackupDevice.
        initView();
        initData();
        initSwipeRefreshLayout();
    }

    // The hardware back key is swallowed; leaving goes through the toolbar's exit dialog.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, keyEvent);
    }

    private void exitDialogTip() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.xhzj_backup_dialog_deivce_exit_title_tips), getString(R.string.xhzj_restore_control_dialog_device_exit_context_tips), getString(R.string.ty_confirm), getString(R.string.cancel), false, false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object obj) {
                // Confirming hands the exit to the presenter.
                RestoreControlActivity.this.mPresenter.exitRecovery();
                return true;
            }

            @Override
            public boolean onCancel(Object obj) {
                return true;
            }
        });
    }

    @Override
    public void skipNext() {
        // Second and later calls return at once; the first closes the presenter's thread and then
        // calls skipHandleActivity, in that order.
        if (this.onlyFirst) {
            return;
        }
        this.onlyFirst = true;
        this.mPresenter.closeThread();
        this.mPresenter.skipHandleActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RestoreControlPresenter restoreControlPresenter = this.mPresenter;
        // Forwards the destroy to the presenter when one was created.
        if (restoreControlPresenter != null) {
            restoreControlPresenter.onDestroy();
        }
    }
}
