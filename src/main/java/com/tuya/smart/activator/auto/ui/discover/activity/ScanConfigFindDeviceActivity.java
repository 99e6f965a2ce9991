/*
 * Parses the found devices from the intent, hands the list to ScanConfigDevicePresenter, and draws
 * one row per device in a scrolling column above an Add button. Rows of already activated types
 * toggle the bean's selected flag; other rows start that device's own pairing through the
 * presenter. The pairing pages report back through onActivityResult, which turns each request
 * code's extras into the matching presenter call. The presenter answers through hideLoading and
 * onResultByBindDeviceSuccessPage, and onBackPressed cancels the lightning devices' status.
 */
package com.tuya.smart.activator.auto.ui.discover.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.R;
import com.tuya.smart.activator.auto.ui.auto.presenter.ScanConfigDevicePresenter;
import com.tuya.smart.activator.auto.ui.auto.view.IScanFindConfigView;
import com.tuya.smart.activator.auto.ui.searchv2.SearchConfigPresenter;
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * The devices a search found (ScanConfigDevicePresenter): Wi-Fi devices already activated and sub-devices
 * already joined are ticked and added together with "Add"; a device that still needs its own pairing
 * (bluetooth, bluetooth + Wi-Fi, gateway, mesh, lightning) starts it when tapped, and its outcome opens
 * the success page.
 */
public class ScanConfigFindDeviceActivity extends BaseActivity2 implements IScanFindConfigView {
    public static final String EXTRA_DEVICES = "scan_devices";

    private ScanConfigDevicePresenter mPresenter;
    private final List<DeviceScanConfigBean> mDevices = new ArrayList<>();

    public static void openScanFindAction(Context context, List<DeviceScanConfigBean> devices) {
        Intent intent = new Intent(context, ScanConfigFindDeviceActivity.class);
        intent.putExtra(EXTRA_DEVICES, JSON.toJSONString(devices));
        // Opened without a result; a non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start
        // it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "ScanConfigFindDeviceActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<DeviceScanConfigBean> devices = JSON.parseArray(getIntent().getStringExtra(EXTRA_DEVICES), DeviceScanConfigBean.class);
        if (devices != null) {
            // A missing extra leaves the list empty, giving a page with only the Add button.
            mDevices.addAll(devices);
        }
        mPresenter = new ScanConfigDevicePresenter(this, this);
        mPresenter.setScanedDevBeans(mDevices);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rows);
        // Zero height with weight 1 lets the scroll view take all the space left above the Add
        // button.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        for (DeviceScanConfigBean bean : mDevices) {
            CheckBox row = new CheckBox(this);
            row.setText(bean.getDeviceConfigName());
            row.setChecked(bean.isSelected());
            row.setTag(bean.getDeviceConfigId());
            // Activated devices keep the check box and only record the tick on the bean. The
            // others lose the check mark and act as a button that starts their pairing.
            if (isActivated(bean)) {
                row.setOnCheckedChangeListener((b, checked) -> bean.setSelected(checked));
            } else {
                row.setButtonDrawable(null);
                row.setOnClickListener(v -> startConfig(bean));
            }
            rows.addView(row);
        }
        Button add = new Button(this);
        add.setId(R.id.searchv2_find_add);
        add.setText(R.string.searchv2_add);
        add.setOnClickListener(v -> addActivated());
        root.addView(add);
        setContentView(root);
        setTitle(getString(R.string.searchv2_found_devices));
    }

    /** Type 1: a Wi-Fi device activated by the search; type 8: a sub-device that joined the gateway. */
    private static boolean isActivated(DeviceScanConfigBean bean) {
        return bean.getDeviceType() == 1 || bean.getDeviceType() == 8;
    }

    private void addActivated() {
        List<DeviceScanConfigBean> wifi = new ArrayList<>();
        List<DeviceScanConfigBean> subs = new ArrayList<>();
        for (DeviceScanConfigBean bean : mDevices) {
            if (bean.getDeviceType() == 1) {
                wifi.add(bean);
            } else if (bean.getDeviceType() == 8) {
                subs.add(bean);
            }
        }
        // Every type-1 bean goes to bindNewConfigDevs, under a loading dialog, with its tick
        // carried on the bean. Sub-devices go to startGatewaySubDevs only when there are no type-1
        // beans, so two Wi-Fi devices and one sub-device add just the two Wi-Fi devices.
        if (!wifi.isEmpty()) {
            ProgressUtil.showLoading(this, getString(R.string.loading));
            mPresenter.bindNewConfigDevs(wifi);
        } else {
            mPresenter.startGatewaySubDevs(subs);
        }
    }

    private void startConfig(DeviceScanConfigBean bean) {
        // Type 1 and 8 rows never reach this switch, because they get no click listener, only a
        // check listener; unknown types do nothing.
        switch (bean.getDeviceType()) {
            case 2:
                mPresenter.startBleConfig(bean);
                break;
            case 3:
                mPresenter.gotoBindGatewayDeviceActivity(bean);
                break;
            case 4:
                mPresenter.startGwMeshConfig(bean);
                break;
            case 5:
            case 7:
                // Types 5 and 7 share one path, type 7 as single mesh and type 5 as bluetooth
                // mesh. A config status of 4097 starts the sub-device pairing, and any other
                // status goes to showSubMeshResult instead.
                if (bean.getConfigStatus() == 4097) {
                    mPresenter.startSubMeshConfig(bean, bean.getDeviceType() == 7 ? SearchConfigPresenter.SINGLE_MESH : SearchConfigPresenter.BLUE_MESH);
                } else {
                    mPresenter.showSubMeshResult(bean, bean.getDeviceType() == 7 ? SearchConfigPresenter.SINGLE_MESH : SearchConfigPresenter.BLUE_MESH);
                }
                break;
            case 6:
                mPresenter.startBleWifiConfig(bean);
                break;
            case 9:
                // Tapping any lightning device pairs every type-9 device in the list together.
                List<DeviceScanConfigBean> lightning = new ArrayList<>();
                for (DeviceScanConfigBean each : mDevices) {
                    if (each.getDeviceType() == 9) {
                        lightning.add(each);
                    }
                }
                mPresenter.startWifiLightningDeviceConfig(lightning);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a data Intent no presenter call is made, whatever the result code.
        if (data == null) {
            return;
        }
        // Read with the literal key config_id; the gateway, mesh and lightning branches use it.
        String configId = data.getStringExtra("config_id");
        switch (requestCode) {
            case ScanConfigDevicePresenter.BACK_FROM_DEVICE_BIND_BLE: {
                String uuid = data.getStringExtra(SearchConfigPresenter.UUID);
                String devId = data.getStringExtra(SearchConfigPresenter.KEY_DEVICE_ID);
                String errorCode = data.getStringExtra(SearchConfigPresenter.KEY_ERROR_CODE);
                // Already-bound and guest strong-bind errors go to the has-bind handler with the
                // device details. Any other answer counts as success exactly when a non-empty
                // device id came back.
                if (SearchConfigPresenter.DEVICE_ALREADY_BIND.equals(errorCode)
                        || SearchConfigPresenter.GUEST_NOT_SUPPORT_STRONG_BIND.equals(errorCode)) {
                    mPresenter.onBleConfigHasBindResult(uuid, errorCode, data.getStringExtra(SearchConfigPresenter.KEY_ERROR_MSG),
                            data.getStringExtra(SearchConfigPresenter.KEY_ERROR_DEVID), data.getStringExtra(SearchConfigPresenter.KEY_ERROR_ICONURL),
                            data.getStringExtra(SearchConfigPresenter.KEY_ERROR_NAME));
                } else {
                    mPresenter.onBleConfigResult(uuid, devId, data.getStringExtra(SearchConfigPresenter.KEY_DEVICE_NAME), devId != null && !devId.isEmpty());
                }
                break;
            }
            case ScanConfigDevicePresenter.BACK_FROM_DEVICE_BIND_GW:
                // config_status defaults to false, so a result without it counts as a failure.
                mPresenter.onGatewayConfigResult(configId, data.getBooleanExtra(SearchConfigPresenter.CONFIG_STATUS, false));
                break;
            case ScanConfigDevicePresenter.BACK_FROM_DEVICE_BIND_SUB_MESH:
                // SUCCESS_DATA is parsed as a JSON array of strings, and the last argument is
                // always null here.
                mPresenter.onMeshSubConfigResult(configId,
                        JSON.parseArray(data.getStringExtra(SearchConfigPresenter.SUCCESS_DATA), String.class), null);
                break;
            case ScanConfigDevicePresenter.BACK_FROM_DEVICE_BIND_GW_MESH: {
                String devId = data.getStringExtra(SearchConfigPresenter.DEVICE_ID);
                // Success needs both RESULT_OK and a non-empty device id; the third argument is
                // passed as an empty string.
                mPresenter.onMeshGatewayConfigResult(configId, devId, "", resultCode == RESULT_OK && devId != null && !devId.isEmpty());
                break;
            }
            case ScanConfigDevicePresenter.BACK_FROM_DEVICE_BIND_WIFI_LIGHTNING:
                mPresenter.onWifiLightningConfigResult(configId, data.getBooleanExtra(SearchConfigPresenter.CONFIG_STATUS, false));
                break;
            default:
                break;
        }
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    /**
     * The success page's Intent is passed up unchanged as this page's RESULT_OK result.
     */
    @Override
    public void onResultByBindDeviceSuccessPage(Intent result) {
        setResult(RESULT_OK, result);
        finish();
    }

    /** Leaving without adding: the lightning devices found wait no longer. */
    @Override
    public void onBackPressed() {
        // Only type-9 beans that carry a lightning bean are cancelled, and the call is skipped
        // when there are none.
        List<LightningSearchBean> lightning = new ArrayList<>();
        for (DeviceScanConfigBean bean : mDevices) {
            if (bean.getDeviceType() == 9 && bean.getLightningBean() != null) {
                lightning.add(bean.getLightningBean());
            }
        }
        if (!lightning.isEmpty()) {
            mPresenter.cancelWifiLightningDeviceStatus(lightning);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The presenter's onDestroy runs on every exit from the page, after any cancellation made
        // in onBackPressed.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
