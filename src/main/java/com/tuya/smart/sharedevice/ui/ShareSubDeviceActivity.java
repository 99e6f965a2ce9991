/*
 * Shows a gateway's sub-devices as check rows and lets the presenter share the ticked ones.
 * actionStart puts the gateway id in the intent; onCreate reads it back and asks the presenter for
 * the list, which arrives through updateDevices. Ticks are kept on each ShareSubDeviceBean and the
 * row only mirrors them. The share button hands off to the presenter's gotoShare.
 */
package com.tuya.smart.sharedevice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.bean.ShareSubDeviceBean;
import com.tuya.smart.sharedevice.presenter.ShareSubDevicePresenter;
import com.tuya.smart.sharedevice.view.IShareSubDeviceView;

import java.util.List;

import unnamed.BaseActivity2;

/** A gateway's sub-devices (extra gwId): tick the ones to share along with the gateway. */
public class ShareSubDeviceActivity extends BaseActivity2 implements IShareSubDeviceView {
    private static final String EXTRA_GW_ID = "gwId";
    private ShareSubDevicePresenter mPresenter;
    private LinearLayout mList;

    public static void actionStart(Activity activity, String gwId) {
        Intent intent = new Intent(activity, ShareSubDeviceActivity.class);
        intent.putExtra(EXTRA_GW_ID, gwId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_sub_devices);
        setTitle(getString(R.string.share_title_choose_devices));
        mList = findViewById(R.id.share_ll_sub_devices);
        mPresenter = new ShareSubDevicePresenter(this, this);
        findViewById(R.id.share_btn_share).setOnClickListener(v -> mPresenter.gotoShare());
        // A start without the extra passes null.
        mPresenter.getSubDeviceToShare(getIntent().getStringExtra(EXTRA_GW_ID));
    }

    @Override
    public String getPageName() {
        return "ShareSubDeviceActivity";
    }

    @Override
    public void updateDevices(List<ShareSubDeviceBean> list) {
        // Rows are rebuilt on every update; ticks survive only on the beans.
        mList.removeAllViews();
        TypedValue check = new TypedValue();
        // Resolves the theme's multiple-choice check mark once for all rows; resolving references
        // yields the resourceId that setCheckMarkDrawable takes.
        getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, check, true);
        for (ShareSubDeviceBean bean : list) {
            CheckedTextView row = new CheckedTextView(this);
            row.setText(bean.getDeviceName());
            row.setPadding(32, 24, 32, 24);
            row.setCheckMarkDrawable(check.resourceId);
            row.setChecked(bean.isSelected());
            row.setOnClickListener(v -> {
                // The bean is flipped first and the row copies it, so the two cannot drift apart.
                bean.setSelected(!bean.isSelected());
                row.setChecked(bean.isSelected());
            });
            mList.addView(row);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
