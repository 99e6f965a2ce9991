/*
 * Builds its layout in code as one vertical LinearLayout and hands the camera id from the intent
 * to a WifiSwitchPresenter. The presenter reports networks through updateList, which redraws one
 * TextView row per network. onDestroy tears things down in order: first the presenter, then the
 * Wi-Fi manager's MQTT receiver, then the activity tracking, and last the framework.
 */
package com.tuya.smart.camera.wifiswitch.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean;
import com.tuya.smart.camera.wifiswitch.manager.WiFiSwitchManager;
import com.tuya.smart.camera.wifiswitch.presenter.WifiSwitchPresenter;
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils;
import com.tuya.smart.camera.wifiswitch.view.IWifiSwitchView;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * A camera's Wi-Fi switch page (route "camera_wifi_switch", extra "extra_camera_uuid"): the networks
 * the camera sees, with their signal level 1-3.
 */
public class WifiSwitchActivity extends BaseActivity2 implements IWifiSwitchView {

    /**
     * The container that every updateList call empties and refills.
     */
    public LinearLayout mList;
    private WifiSwitchPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.attachActivity(this);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        setContentView(mList);
        initToolbar();
        setTitle(getString(R.string.ipc_settings_wifi));
        setDisplayHomeAsUpEnabled();
        // mList must exist before this line, because the presenter receives this view and may call
        // updateList.
        mPresenter = new WifiSwitchPresenter(this, this, getIntent().getStringExtra(UrlRouterUtils.EXTRA_CAMERA_UUID));
    }

    @Override
    public void updateList(List<WifiValueBean> list) {
        // Old rows are removed first, so the page shows only the latest list; an empty list leaves
        // the page blank.
        mList.removeAllViews();
        for (WifiValueBean wifi : list) {
            TextView row = new TextView(this);
            row.setText(wifi.getSsid());
            // The 0-100 signal is turned into a level by WifiSwitchUtils. That level goes only
            // into the row's content description, not into its visible text.
            row.setContentDescription(getString(R.string.ipc_wifi_signal_level, WifiSwitchUtils.Companion.getSignalLevel(wifi.getSignal())));
            mList.addView(row);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the MQTT receiver and the activity tracking, and
        // super.onDestroy() runs last.
        mPresenter.onDestroy();
        WiFiSwitchManager.INSTANCE.unReceiverMqtt();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
