/*
 * Shows and switches the current home's security mode and leads to its sub-pages. The mode loaded
 * on create, and the one returned after each switch, goes through showMode, which stores it in
 * mMode and sets the state text. open reads mMode to choose the mode passed to the delay and
 * sensor pages. For the gateway list, each id from TuyaSecurityGateway is looked up in the home
 * SDK's device cache to build the states shown in GatewayStateDialog, which onDestroy dismisses if
 * it is still showing.
 */
package com.tuya.smart.homearmed.protection.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.homearmed.base.BusinessBaseActivity;
import com.tuya.smart.homearmed.data.repository.ArmedRepository;
import com.tuya.smart.homearmed.protection.ProtectionRouter;
import com.tuya.smart.homearmed.protection.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homearmed.protection.dialog.GatewayStateDialog;
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeModeGetBean;
import com.tuya.smart.optimus.security.base.api.bean.armed.HomeStateBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.sdk.impl.TuyaSecurityGateway;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * The home's security page: the current mode, switching between arm, stay (home) and disarmed
 * (ArmedRepository.switchHomeMode), and the way to a mode's delays, its sensors and the emergency
 * contacts.
 */
public class SecurityModeActivity extends BusinessBaseActivity {
    /**
     * These mode strings are sent to switchHomeMode and compared in showMode; the sub-pages fall
     * back to MODE_ARM.
     */
    public static final String MODE_ARM = "arm";
    public static final String MODE_HOME = "home";
    public static final String MODE_DISARMED = "disarmed";

    public final ArmedRepository mRepository = new ArmedRepository();
    public TextView mStateTv;
    /**
     * Null until the first load or switch returns; open treats null like disarmed.
     */
    public String mMode;
    public GatewayStateDialog mGatewayDialog;

    @Override
    public String getPageName() {
        return "SecurityModeActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protection_activity_security_mode);
        initToolbar();
        setTitle(getString(R.string.protection_security_title));
        mStateTv = findViewById(R.id.protection_mode_state_tv);
        findViewById(R.id.protection_mode_arm_btn).setOnClickListener(v -> switchMode(MODE_ARM));
        findViewById(R.id.protection_mode_stay_btn).setOnClickListener(v -> switchMode(MODE_HOME));
        findViewById(R.id.protection_mode_disarm_btn).setOnClickListener(v -> switchMode(MODE_DISARMED));
        findViewById(R.id.protection_mode_delay_tv).setOnClickListener(v -> open(ProtectionRouter.ACTIVITY_SECURITY_MODE_DELAY));
        findViewById(R.id.protection_mode_sensors_tv).setOnClickListener(v -> open(ProtectionRouter.ACTIVITY_SECURITY_MODE_DEVICE_LIST));
        findViewById(R.id.protection_emergency_tv).setOnClickListener(v -> open(ProtectionRouter.ACTIVITY_SECURITY_EMERGENCY_ORDER));
        findViewById(R.id.protection_gateway_tv).setOnClickListener(v -> showGateways());
        mRepository.getHomeModeInfo(SecurityHome.gid()).observe(this, resource -> {
            if (SecurityHome.succeeded(this, resource) && resource.getData() != null) {
                showMode(resource.getData().getMode());
            }
        });
    }

    /** The delays and sensors pages are opened for the mode the home is in (arm when disarmed). */
    private void open(String route) {
        Bundle bundle = new Bundle();
        // Example: in home mode the pages get home; when disarmed or not yet loaded they get arm.
        bundle.putString("mode", MODE_DISARMED.equals(mMode) || mMode == null ? MODE_ARM : mMode);
        UrlRouter.execute(UrlRouter.makeBuilder(this, route, bundle));
    }

    public void switchMode(String mode) {
        mRepository.switchHomeMode(SecurityHome.gid(), mode).observe(this, resource -> {
            if (SecurityHome.succeeded(this, resource)) {
                // The switch result's data is taken as the new mode. Null data sets mMode to null,
                // and the text shows disarmed.
                showMode(resource.getData());
            }
        });
    }

    private void showMode(String mode) {
        mMode = mode;
        int text;
        if (MODE_ARM.equals(mode)) {
            text = R.string.protection_mode_arm;
        } else if (MODE_HOME.equals(mode)) {
            text = R.string.protection_mode_stay;
        } else {
            // Any value other than arm or home, null included, is shown as disarmed.
            text = R.string.protection_mode_disarmed;
        }
        mStateTv.setText(text);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity goes avoids leaking its
        // window.
        if (mGatewayDialog != null && mGatewayDialog.isShowing()) {
            mGatewayDialog.dismiss();
        }
        super.onDestroy();
        mRepository.onDestroy();
    }

    /** The home's gateways with their state (online: safe, offline) in the gateway state dialog. */
    public void showGateways() {
        // The gateway list comes straight from the SDK rather than ArmedRepository, so an error
        // shows as a plain toast and does not pass through SecurityHome.succeeded.
        TuyaSecurityGateway.newInstance(SecurityHome.gid()).getLocationGateWayDeviceWithHomeId(new ITuyaResultCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> gatewayIds) {
                // A null or empty list shows a toast and no dialog.
                if (gatewayIds == null || gatewayIds.isEmpty()) {
                    Toast.makeText(SecurityModeActivity.this, R.string.protection_gateway_none, Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<HomeStateBean> states = new ArrayList<>();
                for (String id : gatewayIds) {
                    DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
                    HomeStateBean state = new HomeStateBean();
                    state.setDeviceId(id);
                    // The state is -2 when the id is not in the SDK's device cache, 1 when the
                    // device is online, and 0 when it is offline or its online flag is null.
                    state.setState(device == null ? "-2" : Boolean.TRUE.equals(device.getIsOnline()) ? "1" : "0");
                    states.add(state);
                }
                mGatewayDialog = new GatewayStateDialog(SecurityModeActivity.this);
                mGatewayDialog.setGatewayTitle(getString(R.string.protection_gateway_title));
                // Each tap builds a new dialog and replaces mGatewayDialog, so onDestroy checks
                // only the latest one.
                mGatewayDialog.setGatewayInfo(states, true);
                mGatewayDialog.show();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Toast.makeText(SecurityModeActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
