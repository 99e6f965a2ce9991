/*
 * Shows whether the home has a saved backup and drives backup and restore through BackupPresenter,
 * which reports back through the IBackupView methods here. On creation it binds views, creates the
 * presenter and requests the backup state behind a full-page loading view; pull-to-refresh repeats
 * that request. updateHasBackup switches between an empty state offering backup and a summary of
 * counts offering re-backup and restore. Re-backup and restore each ask for confirmation first,
 * and the presenter is released in onDestroy.
 */
package com.tuya.smart.backup.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.tuya.smart.backup.R;
import com.tuya.smart.backup.bean.HomeBackupBean;
import com.tuya.smart.backup.dialog.BackupProgressUtils;
import com.tuya.smart.backup.presenter.BackupPresenter;
import com.tuya.smart.backup.utils.DateUtils;
import com.tuya.smart.backup.view.IBackupView;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;

/**
 * 家庭备份和恢复 - 主页面
 */
public class BackupActivity extends BaseActivity2 implements View.OnClickListener, IBackupView {
    public BackupPresenter mPresenter;

    public static final String TAG = "BackupActivity";

    /**
     * context
     */
    public Context mContext;

    public LinearLayout llEmptyView;
    public LinearLayout llNumberList;
    public TextView tvBackupTime, tvDeviceNumber;
    public TextView tvGroupNumber, tvSceneNumber;
    public RelativeLayout rlBackupBottom, rlRestoreBottom;
    public TextView tvBottomBackup, tvBottomRebackup, tvBottomRestore;
    public NestedScrollView nsvBackupDevice;
    public SwipeToLoadLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous dialog listeners can pass the activity as a Context.
        this.mContext = this;
        setContentView(R.layout.backup_activity_backup);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // initView must run before initSwipeRefreshLayout, which uses nsvBackupDevice as its
        // scroll target, and before the presenter reports results into the bound views.
        initView();
        initPresenter();
        initSwipeRefreshLayout();
    }

    @Override
    public String getPageName() {
        return TAG;
    }


    private void initPresenter() {
        mPresenter = new BackupPresenter(this, this);
        // The loading overlay shows with an empty message until the presenter answers the first
        // request.
        BackupProgressUtils.showLoadingViewFullPage(mContext, "");
        mPresenter.getHomeBackup();
    }

    private void initView() {
        setTitle(getString(R.string.xhzj_backup_and_restore));

        llEmptyView = findViewById(R.id.ll_empty_view);
        llNumberList = findViewById(R.id.ll_number_list);
        tvBackupTime = findViewById(R.id.tv_backup_time);
        nsvBackupDevice = findViewById(R.id.nsv_backup_device);

        rlRestoreBottom = findViewById(R.id.rl_restore_bottom);
        rlBackupBottom = findViewById(R.id.rl_backup_bottom);
        tvBottomBackup = findViewById(R.id.tv_bottom_backup);
        tvBottomRebackup = findViewById(R.id.tv_bottom_rebackup);
        tvBottomRestore = findViewById(R.id.tv_bottom_restore);

        tvDeviceNumber = findViewById(R.id.tv_device_number);
        tvGroupNumber = findViewById(R.id.tv_group_number);
        tvSceneNumber = findViewById(R.id.tv_scene_number);

        tvBottomBackup.setOnClickListener(this);
        tvBottomRebackup.setOnClickListener(this);
        tvBottomRestore.setOnClickListener(this);
    }


    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout = findViewById(R.id.swipe_layout_container);
        mSwipeRefreshLayout.setRefreshCompleteDelayDuration(1000);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a presenter there is nothing to fetch, so the spinner is stopped at once
                // rather than left running.
                if (mPresenter != null) {
                    mPresenter.getHomeBackup();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mSwipeRefreshLayout.setTargetView(nsvBackupDevice);
        mSwipeRefreshLayout.setRefreshing(false);
        // Only pull-to-refresh is used; loading more is switched off.
        mSwipeRefreshLayout.setLoadMoreEnabled(false);
        mSwipeRefreshLayout.setLoadingMore(false);
    }


    @Override
    public void onClick(View v) {
        // A first backup starts straight away behind a loading view, while re-backup and restore
        // go through a confirm dialog first.
        if (v.getId() == R.id.tv_bottom_backup) {
            BackupProgressUtils.showLoadingViewFullPage(this, getString(R.string.xhzj_backuping));
            mPresenter.backupExec();
        } else if (v.getId() == R.id.tv_bottom_rebackup) {
            reBackupDialogTip();
        } else if (v.getId() == R.id.tv_bottom_restore) {
            restoreDialogTip();
        }
        // Tracking runs for every click, including ids that match no branch.
        ClickTracker.trackClick(v);
    }

    private void reBackupDialogTip() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                this, getString(R.string.xhzj_rebackup),
                getString(R.string.xhzj_rebackup_dialog_context_tip),
                getString(R.string.ty_confirm), getString(R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Re-backup calls the same backupExec as a first backup; only the loading
                        // message differs.
                        BackupProgressUtils.showLoadingViewFullPage(mContext, getString(R.string.xhzj_rebackup_now));
                        mPresenter.backupExec();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void restoreDialogTip() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                this, getString(R.string.xhzj_backup_restore),
                getString(R.string.xhzj_backup_restore_again),
                getString(R.string.xhzj_backup_start), getString(R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        BackupProgressUtils.showLoadingViewFullPage(mContext, getString(R.string.xhzj_restoring_room_info_tip));
                        // Restore begins with backupRoomExec; the device step is entered
                        // separately through backupDevice.
                        mPresenter.backupRoomExec();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }


    @Override
    public void botButton(boolean enable) {
        // Enabled buttons use the solid drawables and text alpha 0x99 (60%); disabled ones use the
        // _trans_66 drawables and alpha 0x66 (40%). Clickability follows the same flag, so faded
        // buttons ignore taps.
        if (enable) {
            tvBottomBackup.setBackgroundResource(R.drawable.shape_button_radius_8);
            tvBottomRebackup.setBackgroundResource(R.drawable.shape_button_radius_8_white);
            tvBottomRebackup.setTextColor(Color.parseColor("#99000000"));
            tvBottomRestore.setBackgroundResource(R.drawable.shape_button_radius_8);
        } else {
            tvBottomBackup.setBackgroundResource(R.drawable.shape_button_radius_8_trans_66);
            tvBottomRebackup.setBackgroundResource(R.drawable.shape_button_radius_8_white_trans_66);
            tvBottomRebackup.setTextColor(Color.parseColor("#66000000"));
            tvBottomRestore.setBackgroundResource(R.drawable.shape_button_radius_8_trans_66);
        }
        tvBottomRestore.setClickable(enable);
        tvBottomRebackup.setClickable(enable);
        tvBottomBackup.setClickable(enable);
    }

    @Override
    public void backupDevice(String backupDeviceResponse) {
        // Replaces the loading message and forwards the response string unchanged to
        // getDeviceBackupInfo.
        BackupProgressUtils.showLoadingViewFullPage(this, getString(R.string.xhzj_restore_device_room_suc_matching_device_tip));
        mPresenter.getDeviceBackupInfo(backupDeviceResponse);
    }


    @Override
    public void updateHasBackup(HomeBackupBean homeBackupBean) {
        // The refresh spinner is stopped first, whatever the result.
        hideRefreshing(false);
        // A null bean and a bean with a null uid both count as having no backup: only the empty
        // view and the backup button are shown.
        if (homeBackupBean == null) {
            llNumberList.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            rlBackupBottom.setVisibility(View.VISIBLE);
            rlRestoreBottom.setVisibility(View.GONE);
        } else if (homeBackupBean.getUid() == null) {
            llNumberList.setVisibility(View.GONE);
            llEmptyView.setVisibility(View.VISIBLE);
            rlBackupBottom.setVisibility(View.VISIBLE);
            rlRestoreBottom.setVisibility(View.GONE);
        } else {
            // A backup exists, so the empty state is swapped for the counts and the re-backup and
            // restore buttons.
            llNumberList.setVisibility(View.VISIBLE);
            llEmptyView.setVisibility(View.GONE);
            rlBackupBottom.setVisibility(View.GONE);
            rlRestoreBottom.setVisibility(View.VISIBLE);
            // Formats the creation time as year, month and day with separators, followed by
            // 24-hour hours:minutes:seconds.
            String time = DateUtils.format("yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss", homeBackupBean.getCreateDateTime());
            tvBackupTime.setText(time);
            tvDeviceNumber.setText(String.valueOf(homeBackupBean.getDeviceCount()));
            tvGroupNumber.setText(String.valueOf(homeBackupBean.getDeviceGroupCount()));
            tvSceneNumber.setText(String.valueOf(homeBackupBean.getSceneCount()));
        }
    }

    @Override
    public void getHomeBackup() {
        mPresenter.getHomeBackup();
    }

    @Override
    public void hideRefreshing(boolean hasJoinedFamilies) {
        // Sets the refreshing state to the passed value; updateHasBackup passes false to stop the
        // spinner.
        mSwipeRefreshLayout.setRefreshing(hasJoinedFamilies);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter; this relies on initPresenter having run in onCreate.
        mPresenter.onDestroy();

    }
}
