/*
 * Activity that shows the outcome of a restore as a dialog-style page. onCreate binds the views,
 * reads a BackupFinishViewBean from the intent extras, and fills either the success layout
 * (device, group and scene counts) or the failure layout. It then creates a BackupFinishPresenter,
 * which calls back through IBackupFinish to read isSuccess() and to set the content height. The
 * confirm button routes to the home tab with a killOther flag and closes this page. Each lifecycle
 * step is reported to ActivityLifecycleTracker.
 */
package com.tuya.smart.backup.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.backup.R;
import com.tuya.smart.backup.bean.BackupFinishViewBean;
import com.tuya.smart.backup.presenter.BackupFinishPresenter;
import com.tuya.smart.backup.view.IBackupFinish;

import unnamed.ActivityLifecycleTracker;
import unnamed.BaseActivity;
import unnamed.ClickTracker;
import unnamed.GroupAnalyticsTracker;

public class BackupFinishDialog extends BaseActivity implements IBackupFinish {

    public RelativeLayout mRlContent;
    public ImageView ivIcon;
    public TextView tvTitleName;
    public LinearLayout llContextSuccess;
    public TextView tvDeviceNumber;
    public TextView tvDeviceNumberDetail;
    public TextView tvGroupNumber;
    public TextView tvGroupNumberDetail;
    public TextView tvSceneNumber;
    public TextView tvSceneNumberDetail;
    public LinearLayout llContextFail;

    /**
     * Defaults to true until initData replaces it with the bean's value; isSuccess() unboxes it
     * for the presenter.
     */
    public Boolean isSuccess = true;
    public Context mContext;
    public TextView mTvKnow;


    public BackupFinishPresenter mPresenter;


    private void initData() {
        // Requires an extra under "BackupFinishViewBean"; if the intent has no extras or the bean
        // is absent, this line or the next throws a NullPointerException.
        BackupFinishViewBean viewBean = (BackupFinishViewBean) getIntent().getExtras().getSerializable("BackupFinishViewBean");
        isSuccess = viewBean.isSuccess();
        if (isSuccess) {
            llContextSuccess.setVisibility(View.VISIBLE);
            llContextFail.setVisibility(View.GONE);
            ivIcon.setImageResource(R.drawable.xhzj_backup_dialog_icon_check);
            tvTitleName.setText(getString(R.string.xhzj_backup_restore_dialog_success_tip));
            tvDeviceNumber.setText(viewBean.getDevNumberTotal());
            // The string resource's placeholders get the success count first and the fail count
            // second; groups and scenes below use the same order.
            tvDeviceNumberDetail.setText(String.format(getString(R.string.xhzj_backup_restore_dialog_device_number), viewBean.getDevNumberSuccess(), viewBean.getDevNumberFail()));
            tvGroupNumber.setText(viewBean.getGroupNumberTotal());
            tvGroupNumberDetail.setText(String.format(getString(R.string.xhzj_backup_restore_dialog_group_number), viewBean.getGroupNumberSuccess(), viewBean.getGroupNumberFail()));
            tvSceneNumber.setText(viewBean.getSceneNumberTotal());
            tvSceneNumberDetail.setText(String.format(getString(R.string.xhzj_backup_restore_dialog_scene_number), viewBean.getSceneNumberSuccess(), viewBean.getSceneNumberFail()));
        } else {
            // On failure only the icon and failure title are shown; the count rows stay hidden
            // with the success container.
            llContextSuccess.setVisibility(View.GONE);
            llContextFail.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.drawable.xhzj_backup_dialog_icon_uncheck);
            tvTitleName.setText(getString(R.string.xhzj_backup_restore_dialog_fail_tip));
        }
    }

    private void initPresenter() {
        // Created after initData, so any isSuccess() call from the presenter sees the bean's value
        // rather than the default.
        mPresenter = new BackupFinishPresenter(this, this);
        mPresenter.updateView();
    }

    private void initView() {
        mRlContent = findViewById(R.id.rl_content);
        ivIcon = findViewById(R.id.iv_icon);
        tvTitleName = findViewById(R.id.tv_title_name);
        llContextSuccess = findViewById(R.id.ll_context_success);
        tvDeviceNumber = findViewById(R.id.tv_device_number);
        tvDeviceNumberDetail = findViewById(R.id.tv_device_number_detail);
        tvGroupNumber = findViewById(R.id.tv_group_number);
        tvGroupNumberDetail = findViewById(R.id.tv_group_number_detail);
        tvSceneNumber = findViewById(R.id.tv_scene_number);
        tvSceneNumberDetail = findViewById(R.id.tv_scene_number_detail);
        llContextFail = findViewById(R.id.ll_context_fail);

        mTvKnow = findViewById(R.id.tv_known);

        mTvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("killOther", "true");
                // Opens the home tab through the router, passing killOther "true", and then
                // finishes this page.
                UrlRouter.execute(mContext, "syteno://home?tab=home", bundle);
                finish();
                ClickTracker.trackClick(view);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored so the click handler can pass this activity to the router.
        mContext = this;
        setContentView(R.layout.backup_activity_finish_dialog);
        // Views must be bound before initData writes into them, or the setText and setVisibility
        // calls throw NullPointerException.
        initView();
        initData();
        initPresenter();
        ActivityLifecycleTracker.onPageCreate(this);
        GroupAnalyticsTracker.sendUIUpdateRequest();
    }

    @Override
    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public void resetContentLayoutHeight(int layoutHeight, int statusBarHeight) {
        // Replaces only the content container's height with the value the presenter supplies;
        // width and other parameters are kept.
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
