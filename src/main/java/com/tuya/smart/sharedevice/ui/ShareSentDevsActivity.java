/*
 * Shows one share relation: a name line and a row per device. getData asks the presenter to load
 * it, and the presenter answers through setSharedUserInfo and updateShareDevsList. Taps on the
 * name, a device or the add button go back to the presenter. The remark name is kept in
 * mRemarkName, so a rename starts from the current one.
 */
package com.tuya.smart.sharedevice.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.bean.SharedDevicesInfoBean;
import com.tuya.smart.sharedevice.presenter.ShareSentDevsPresenter;
import com.tuya.smart.sharedevice.view.ISelectShareDevsDetailsView;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * Route activity_share_edit (extras intent_share_relation_id, intent_share_type: 101 for a share
 * received): the other account's name (tap to give it another name) and the devices of the share;
 * tap a device to stop sharing it, "Add devices" shares more.
 */
public class ShareSentDevsActivity extends BaseActivity2 implements ISelectShareDevsDetailsView {
    private ShareSentDevsPresenter mPresenter;
    private TextView mName;
    private LinearLayout mDevices;
    /**
     * Passed to rename; holds its initial value until setSharedUserInfo runs.
     */
    private String mRemarkName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_sent_devs);
        setTitle(getString(R.string.share_title_shared_devices));
        mName = findViewById(R.id.share_tv_name);
        mDevices = findViewById(R.id.share_ll_devices);
        mPresenter = new ShareSentDevsPresenter(this, this);
        mName.setOnClickListener(v -> mPresenter.rename(mRemarkName));
        findViewById(R.id.share_btn_add_devices).setOnClickListener(v -> mPresenter.gotoAddShareDeviceActivity());
        mPresenter.getData();
    }

    @Override
    public String getPageName() {
        return "ShareSentDevsActivity";
    }

    @Override
    public void updateShareDevsList(List<SharedDevicesInfoBean> list) {
        // Old rows are dropped so a reload does not repeat devices.
        mDevices.removeAllViews();
        for (SharedDevicesInfoBean bean : list) {
            TextView row = ShareRows.add(mDevices, bean.getName());
            // Each row passes its own bean.
            row.setOnClickListener(v -> mPresenter.onDeviceItemClick(bean));
        }
    }

    @Override
    public void setSharedUserInfo(String displayName, String remarkName) {
        mRemarkName = remarkName;
        // For example, remark "Dad" and display name "dad01" show as "Dad (dad01)".
        mName.setText(remarkName + " (" + displayName + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
