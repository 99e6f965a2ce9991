/*
 * Shows a router's device search on a screen built in code: a state line, a fixed-height area
 * where found devices appear as text bubbles, and a Next button. DeviceLightningConfigPresenter
 * does the scanning and calls back through ILightningConfig.View. The activity only draws what it
 * is given and passes clicks, back and destroy on to the presenter. The router id comes from the
 * gwId extra and is passed to startScan once the views exist. When sub-devices have joined, the
 * success page gets its lists from BindDeviceManager.
 */
package com.tuya.smart.activator.auto.ui.lightning.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.activator.auto.ui.lightning.presenter.DeviceLightningConfigPresenter;
import com.tuya.smart.activator.auto.ui.lightning.view.ILightningConfig;
import com.tuya.smart.activator.bind.success.api.TyBindSuccessManager;
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;
import com.tuya.smart.activator.ui.kit.utils.CacheUtil;

import unnamed.BaseActivity2;

/**
 * A lightning router's search (route "device_gw_sub_config" for a router that can hand its Wi-Fi to
 * lightning devices; DeviceLightningConfigPresenter): the sub-devices that join it and the lightning Wi-Fi
 * devices it hears appear as bubbles; "Next" adds them (lightning devices through their pairing, the
 * joined sub-devices straight to the success page).
 */
public class DeviceLightningConfigActivity extends BaseActivity2 implements ILightningConfig.View {
    public static final String EXTRA_GW_ID = "gwId";

    private DeviceLightningConfigPresenter mPresenter;
    private FrameLayout mBubbles;
    private TextView mState;

    @Override
    public String getPageName() {
        return "DeviceLightningConfigActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mState = new TextView(this);
        mState.setText(R.string.searchv2_searching);
        root.addView(mState);
        mBubbles = new FrameLayout(this);
        // The bubble area's height comes from the presenter's DEVICE_DISPLAY_RANGE constant in dp,
        // converted to pixels because layout params take pixels.
        root.addView(mBubbles, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                CacheUtil.dp2px(this, DeviceLightningConfigPresenter.DEVICE_DISPLAY_RANGE)));
        Button next = new Button(this);
        next.setId(R.id.searchv2_lightning_next);
        next.setText(R.string.searchv2_next);
        // The lambda reads mPresenter only when the button is tapped, so the presenter can be
        // created a few lines below.
        next.setOnClickListener(v -> mPresenter.openFindDevicePage());
        root.addView(next);
        setContentView(root);
        setTitle(getString(R.string.searchv2_auto_scan));
        // The presenter is created after setContentView and started last, because the view methods
        // it can trigger use mBubbles and mState, which must already be set.
        mPresenter = new DeviceLightningConfigPresenter(this, this);
        mPresenter.startScan(getIntent().getStringExtra(EXTRA_GW_ID));
    }

    @Override
    public void showScanResult(DeviceScanConfigBean configBean, Rect rect, int count) {
        // A null rect means there is no room left for another bubble, so the device is not drawn.
        if (rect == null) {
            return;
        }
        TextView bubble = new TextView(this);
        bubble.setTag(configBean.getDeviceConfigId());
        bubble.setText(configBean.getDeviceConfigName());
        // The rect is in pixels of the bubble area: rect (10, 20, 110, 70) gives a 100 x 50 bubble
        // whose top-left corner sits 10 px in and 20 px down.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        mBubbles.addView(bubble, params);
    }

    @Override
    public void showScanFailure() {
        mState.setText(R.string.searchv2_nothing_found);
    }

    /** The sub-devices that joined are on the success page (the presenter put them in BindDeviceManager). */
    @Override
    public void showSuccessView() {
        TyBindSuccessManager.INSTANCE.setDeviceList(BindDeviceManager.getInstance().getDevList(),
                BindDeviceManager.getInstance().getFailureList());
        TyBindSuccessManager.INSTANCE.actionStartPage(this, 0, true);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Scanning is cancelled before super.onBackPressed, which finishes the activity.
        mPresenter.cancelScanned();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
