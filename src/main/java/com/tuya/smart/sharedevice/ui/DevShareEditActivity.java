/*
 * Lists the accounts a device or group is shared with and hands taps to a presenter. The presenter
 * type follows the intent: an intent_groupid extra picks GroupShareEditPresenter, which the
 * declared type shows extends DevShareEditPresenter; otherwise the device presenter is used.
 * getData loads the list, which comes back through updateShareList, and activity results are
 * forwarded to the presenter too.
 */
package com.tuya.smart.sharedevice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.presenter.DevShareEditPresenter;
import com.tuya.smart.sharedevice.presenter.GroupShareEditPresenter;
import com.tuya.smart.sharedevice.view.IDevShareEditView;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * Routes dev_share_edit (extras intent_devid, device_share_type) and group_share_edit (extra
 * intent_groupid): the accounts a device or group is shared with; tap one to stop sharing with it,
 * "Add" shares with another account.
 */
public class DevShareEditActivity extends BaseActivity2 implements IDevShareEditView {
    private DevShareEditPresenter mPresenter;
    private LinearLayout mUsers;
    private TextView mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_dev_share_edit);
        setTitle(getString(R.string.share_title_shared_with));
        mUsers = findViewById(R.id.share_ll_users);
        mEmpty = findViewById(R.id.share_tv_empty);
        mPresenter = getIntent().hasExtra("intent_groupid")
                ? new GroupShareEditPresenter(this, this) : new DevShareEditPresenter(this, this);
        findViewById(R.id.share_btn_add).setOnClickListener(v -> mPresenter.addShare());
        mPresenter.getData();
    }

    @Override
    public String getPageName() {
        return "DevShareEditActivity";
    }

    @Override
    public void updateShareList(List<SharedUserInfoBean> list) {
        // Rows are rebuilt from scratch on every update.
        mUsers.removeAllViews();
        // list must not be null; an empty one shows only the empty text.
        mEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        for (SharedUserInfoBean bean : list) {
            // Row text is the remark, then the user name: for example, "Mom" and "mom01" give "Mom
            // (mom01)".
            TextView row = ShareRows.add(mUsers, bean.getRemarkName() + " (" + bean.getUserName() + ")");
            // Each lambda keeps its own bean, so a tap passes that row's account.
            row.setOnClickListener(v -> mPresenter.onDeleteItem(bean));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
