/*
 * Lists the gateways a sub-device can pair under, one tappable row per gateway. onCreate reads the
 * config type from the intent. It creates the presenter with this page as both context and view,
 * and asks it for either the 433 list or the gateway list. The list arrives through
 * updateGateWayList, which rebuilds the rows. A tap hands the gateway's devId and the config type
 * back to the presenter, which can close the page through finishActivity; onDestroy releases the
 * presenter after the page itself.
 */
package com.tuya.smart.activator.ui.kit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.activator.device.list.constant.ConfigModeEnum;
import com.tuya.smart.activator.ui.kit.contract.IDeviceGatewayView;
import com.tuya.smart.activator.ui.kit.presenter.DeviceActivedGatewayPresenter;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * Picks the gateway a sub-device joins: the home's Zigbee gateways (extra_device_config_type ZIGSUB,
 * narrowed by gateway_activator_des) or its 433 MHz ones (SUB433); the chosen gateway starts the
 * target category's pairing under it.
 */
public class DeviceGatewayChooseActivity extends BaseActivity2 implements IDeviceGatewayView {

    private DeviceActivedGatewayPresenter mPresenter;
    private LinearLayout mList;
    /**
     * Read once in onCreate; any value but SUB433's type, a missing extra included, takes the
     * gateway-list path.
     */
    private int mConfigType;

    @Override
    public String getPageName() {
        return "DeviceGatewayChooseActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pairing_activity_step);
        setTitle(getString(R.string.pairing_choose_gateway));
        setDisplayHomeAsUpEnabled();
        // The step layout's next button is hidden, so tapping a row is the only way on.
        findViewById(R.id.pairing_step_next).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.pairing_step_tip)).setText(R.string.pairing_choose_gateway_tip);
        mList = findViewById(R.id.pairing_step_list);
        mConfigType = getIntent().getIntExtra("extra_device_config_type", ConfigModeEnum.ZIGSUB.getType());
        mPresenter = new DeviceActivedGatewayPresenter(this, this);
        if (mConfigType == ConfigModeEnum.SUB433.getType()) {
            mPresenter.updateActive433GatewayList();
        } else {
            mPresenter.updateActiveGatewayList(getIntent().getStringExtra("gateway_activator_des"));
        }
    }

    @Override
    public void updateGateWayList(List<DeviceBean> gateways) {
        // Cleared first so that a second list replaces the rows instead of adding to them.
        mList.removeAllViews();
        for (final DeviceBean gateway : gateways) {
            TextView row = new TextView(this);
            RoomBean room = mPresenter.getRoomBeanByDevId(gateway.getDevId());
            // No room gives the bare name; a gateway named Hub in room Kitchen shows as Hub
            // (Kitchen).
            row.setText(room == null ? gateway.getName() : gateway.getName() + " (" + room.getName() + ")");
            row.setPadding(0, 24, 0, 24);
            row.setOnClickListener(v -> mPresenter.gotoSmartGatewayActivity(this, gateway.getDevId(), mConfigType));
            mList.addView(row);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
