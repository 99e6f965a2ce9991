/*
 * Runs the scene-restore step of a recovery in the same way as the group step: a trace id from the
 * intent drives a RestoreScenePresenter, which fetches the recovery device list, restores scenes
 * and reports back through the IRestoreSceneView callbacks. Unlike the group step, the presenter
 * can mark every scene as failed through updateBotButton. After that, the bottom button and the
 * toolbar up button both skip the confirm dialog and instead call restoreScenePanelList and
 * getRecoveryTotalNumber. Otherwise, a confirmed bottom button routes to
 * "restore_scene_band_panel" with the same trace id. Lost devices reported by the presenter are
 * turned into view beans and shown in SceneLostDeviceListActivity, started for a result.
 */
package com.tuya.smart.backup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.tuya.smart.backup.adapter.RestoreSceneAdapter;
import com.tuya.smart.backup.bean.RecoveryDeviceListBean;
import com.tuya.smart.backup.bean.RecoverySceneViewBean;
import com.tuya.smart.backup.bean.SceneListDeviceViewBean;
import com.tuya.smart.backup.dialog.BackupProgressUtils;
import com.tuya.smart.backup.dialog.SceneLostDeviceListActivity;
import com.tuya.smart.backup.presenter.RestoreScenePresenter;
import com.tuya.smart.backup.view.IRestoreSceneView;
import com.tuya.smart.backup.widget.BackupStatusRouteView;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;

import unnamed.ActivityLauncher;
import unnamed.BaseActivity2;
import unnamed.ClickTracker;

/**
 * 智能场景恢复
 */
public class RestoreSceneActivity extends BaseActivity2 implements IRestoreSceneView {

    public NestedScrollView nsvBackupDevice;
    public SwipeToLoadLayout mSwipeRefreshLayout;
    public Context mContext;
    public RecyclerView rcvScene;
    public TextView tvBottomSceneRestore;
    public RelativeLayout rlBackupBottom;
    public BackupStatusRouteView routeView;
    public RestoreSceneAdapter mAdapter;
    public String recoveryTraceId;
    /**
     * Guard so skipNext hands off to the next screen at most once.
     */
    public boolean onlyFirst = false;
    public RestoreScenePresenter mPresenter;
    /**
     * Set only by updateBotButton; while true, both exit paths skip the confirm dialog and the
     * next-step dialog and call the presenter's panel-restore and total-count requests instead.
     */
    public boolean isAllFail = false;

    private void exitDialogTip() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.xhzj_backup_dialog_deivce_exit_title_tips),
                getString(R.string.xhzj_restore_scene_dialog_device_exit_context_tips),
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
        // Precondition: the intent must carry extras, or getExtras() returns null and this line
        // throws.
        recoveryTraceId = this.getIntent().getExtras().getString("recoveryTraceId");
        mPresenter = new RestoreScenePresenter(this, this, recoveryTraceId);
        BackupProgressUtils.showLoadingViewFullPage(this, getString(R.string.xhzj_restore_scene_recovery_now_tip));
        mPresenter.getRecoveryDeviceList();
        mPresenter.restoreSceneList();
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout = findViewById(R.id.swipe_layout_container);
        // The spinner stays for 1000 ms after a refresh completes.
        mSwipeRefreshLayout.setRefreshCompleteDelayDuration(1000);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no presenter nothing would end the refresh, so it is stopped here.
                if (mPresenter != null) mPresenter.updateList();
                else mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Uses nsvBackupDevice found in initView, so initView must run before this method.
        mSwipeRefreshLayout.setTargetView(nsvBackupDevice);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setLoadMoreEnabled(false);
        mSwipeRefreshLayout.setLoadingMore(false);
    }

    private void initView() {
        setTitle(getString(R.string.xhzj_backup_and_restore));
        routeView = findViewById(R.id.backup_status_router_view);
        nsvBackupDevice = findViewById(R.id.nsv_backup_device);
        // Fixed status 4 for this step; the group step passes 3.
        routeView.changeViewByStatus(4);
        rcvScene = findViewById(R.id.rcv_scene);
        rcvScene.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rlBackupBottom = findViewById(R.id.rl_backup_bottom);
        tvBottomSceneRestore = findViewById(R.id.tv_bottom_scene_restore);
        mAdapter = new RestoreSceneAdapter(this, this);
        rcvScene.setAdapter(mAdapter);

        tvBottomSceneRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When every scene has failed there is nothing to confirm, so the panel-restore
                // and total-count requests are started straight away.
                if (isAllFail) {
                    mPresenter.restoreScenePanelList();
                    mPresenter.getRecoveryTotalNumber();
                } else {
                    showNextDialogTip();
                }
                ClickTracker.track(v);
            }
        });
    }

    private void showNextDialogTip() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.xhzj_restore_scene_dialog_next_title_tips),
                getString(R.string.xhzj_restore_scene_dialog_next_context_tips),
                getString(R.string.ty_confirm),
                getString(R.string.cancel), false, false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        Bundle bundle = new Bundle();
                        bundle.putString("recoveryTraceId", recoveryTraceId);
                        // Routes onward with the same trace id, so the next step continues this
                        // recovery.
                        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "restore_scene_band_panel", bundle));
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
        onBackPressed();
    }

    @Override
    public void getList() {
        // Unlike the group screen, a missing presenter is tolerated here and the call is dropped.
        if (mPresenter != null) mPresenter.getSceneList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.backup_activity_restore_scene);
        initToolbar();
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order: an ongoing restore wins and only shows a toast; an all-failed
                // state goes to the panel-restore path; otherwise the exit dialog opens.
                if (mPresenter != null) {
                    if (mPresenter.getRestoreState()) {
                        TYToast.show(mContext, mContext.getString(R.string.xhzj_restore_scene_recovery_exit_tip));
                        ClickTracker.track(v);
                        return;
                    } else if (isAllFail) {
                        mPresenter.restoreScenePanelList();
                        mPresenter.getRecoveryTotalNumber();
                        ClickTracker.track(v);
                        return;
                    }
                }
                exitDialogTip();
                ClickTracker.track(v);
            }
        });
        // initView comes first because initSwipeRefreshLayout targets a view it finds; the
        // presenter is created in initData before the refresh listener is attached.
        initView();
        initData();
        initSwipeRefreshLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate stopped before initData.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed; only the toolbar up button or finishAc leave this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showBotButton(boolean isRestorEnd) {
        // The bottom bar is visible only once the presenter reports the restore ended.
        if (isRestorEnd) {
            rlBackupBottom.setVisibility(View.VISIBLE);
        } else {
            rlBackupBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDevDialog(ArrayList<RecoveryDeviceListBean> lostDevList) {
        // The lost devices are first mapped to Serializable view beans, then passed under
        // "listViewbeans" to the lost-device screen, which is started with request code 5.
        Intent intent = new Intent(mContext, SceneLostDeviceListActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<SceneListDeviceViewBean> listViewbeans = getViewBeanTransfer(lostDevList);
        bundle.putSerializable("listViewbeans", listViewbeans);
        intent.putExtras(bundle);
        ActivityLauncher.startForResult((Activity) mContext, intent
                , 5, false);

    }

    @Override
    public void skipNext() {
        if (!onlyFirst) {
            // The flag is set before the presenter calls, so a repeat call during the handoff is
            // ignored.
            onlyFirst = true;
            mPresenter.closeThread();
            mPresenter.skipHandleActivity();
        }
    }

    @Override
    public void updateBotButton(boolean isAllFailed) {
        // Only a true value changes the button text to "done"; a later false clears the flag but
        // leaves that text in place.
        isAllFail = isAllFailed;
        if (isAllFail) {
            tvBottomSceneRestore.setText(getString(R.string.done));
        }
    }

    @Override
    public void updateList(ArrayList<RecoverySceneViewBean> list) {
        // The spinner is stopped before the adapter gets the new list; the list itself is passed
        // on without a null check.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdapter.setData(list);
    }

    @Override
    public String getPageName() {
        return "RestoreSceneActivity";
    }

    /**
     * Copies name, id, icon and room name from each device into a new view bean; null entries are
     * skipped, so an input of three devices with one null gives two beans, and an empty input
     * gives an empty list.
     */
    private ArrayList<SceneListDeviceViewBean> getViewBeanTransfer(ArrayList<RecoveryDeviceListBean> inputList) {
        ArrayList<SceneListDeviceViewBean> listViewbeans = new ArrayList<>();
        for (RecoveryDeviceListBean item : inputList) {
            if (item == null) continue;
            SceneListDeviceViewBean bean = new SceneListDeviceViewBean();
            bean.setDevName(item.getDevName());
            bean.setDevId(item.getDevId());
            bean.setDevIcon(item.getIcon());
            bean.setRoomName(item.getRoomName());
            listViewbeans.add(bean);
        }
        return listViewbeans;
    }

}
