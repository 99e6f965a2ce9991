/*
 * Collects the lightning beans from the device list in the intent, starts one LIGHTNING activation
 * for all of them, and counts the answers in mWaiting. Each success or limited callback records
 * its device and calls answered(), which finishes the page once the count runs out; an error ends
 * the wait at once. The result is always RESULT_OK and carries only config_status, while the lists
 * are handed over through BindDeviceManager.
 */
package com.tuya.smart.activator.auto.ui.auto.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.R;
import com.tuya.smart.activator.auto.ui.auto.presenter.ScanConfigDevicePresenter;
import com.tuya.smart.activator.auto.ui.searchv2.SearchConfigPresenter;
import com.tuya.smart.activator.core.api.ITyActiveManager;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener;
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * Pairs the lightning (free-password) Wi-Fi devices a search found: the router hands them the home's
 * network and they join the home. When each has answered, config_status (and the lists in BindDeviceManager)
 * go back to the page that opened it.
 */
public class LightningDeviceBindActivity extends BaseActivity2 {
    public static final String EXTRA_DEVICES = "lightning_devices";

    private final List<DeviceBean> mSuccess = new ArrayList<>();
    private final List<TyDeviceActiveLimitBean> mLimited = new ArrayList<>();
    /**
     * Answers still expected: set to the number of beans sent, then decremented by each answered()
     * call.
     */
    private int mWaiting;
    private ITyActiveManager mManager;

    public static void openLightningBindAction(Context context, List<DeviceScanConfigBean> devices) {
        Intent intent = new Intent(context, LightningDeviceBindActivity.class);
        intent.putExtra(EXTRA_DEVICES, JSON.toJSONString(devices));
        // From an Activity, the page opens for a result under
        // BACK_FROM_DEVICE_BIND_WIFI_LIGHTNING, which ScanConfigFindDeviceActivity handles. From
        // any other context it needs FLAG_ACTIVITY_NEW_TASK, and no result comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, ScanConfigDevicePresenter.BACK_FROM_DEVICE_BIND_WIFI_LIGHTNING);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public String getPageName() {
        return "LightningDeviceBindActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView step = new TextView(this);
        step.setText(R.string.searchv2_adding);
        setContentView(step);
        List<DeviceScanConfigBean> devices = JSON.parseArray(getIntent().getStringExtra(EXTRA_DEVICES), DeviceScanConfigBean.class);
        List<LightningSearchBean> beans = new ArrayList<>();
        if (devices != null) {
            for (DeviceScanConfigBean device : devices) {
                // Devices without a lightning bean are left out, so mWaiting counts only the beans
                // actually sent.
                if (device.getLightningBean() != null) {
                    beans.add(device.getLightningBean());
                }
            }
        }
        mWaiting = beans.size();
        mManager = TyDeviceActivator.INSTANCE.newTyActiveManager();
        mManager.startActive(new TyDeviceActiveBuilder()
                .setActiveModel(TyDeviceActiveModeEnum.LIGHTNING)
                .setHomeId(ActivatorContext.INSTANCE.getHomeId())
                .setLightningSearchBeans(beans)
                .setTimeOut(SearchConfigPresenter.SCAN_TIME_OUT / 1000)
                .setContext(this)
                .setListener(new ITyDeviceActiveListener() {
                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        mSuccess.add(deviceBean);
                        answered();
                    }

                    @Override
                    public void onActiveLimited(TyDeviceActiveLimitBean limitBean) {
                        mLimited.add(limitBean);
                        answered();
                    }

                    @Override
                    public void onActiveError(TyDeviceActiveErrorBean errorBean) {
                        // Zeroing the count makes the answered() call below drop it to -1, which
                        // is not above zero. The page therefore finishes with whatever answers
                        // came before the error.
                        mWaiting = 0;
                        answered();
                    }

                    @Override
                    public void onFind(String devId) {
                    }

                    @Override
                    public void onBind(String devId) {
                    }
                }));
    }

    private void answered() {
        // Pre-decrement: with three beans the answers take mWaiting to 2, 1 and 0, and only the
        // third answer passes. A page already finishing returns before the lists are written.
        if (--mWaiting > 0 || isFinishing()) {
            return;
        }
        // The lists are copied into new ArrayLists, so later additions to mSuccess or mLimited do
        // not reach BindDeviceManager.
        BindDeviceManager.getInstance().setDeviceList(new ArrayList<>(mSuccess));
        BindDeviceManager.getInstance().setFailureList(new ArrayList<>(mLimited));
        // config_status is true when at least one device activated or came back limited.
        Intent data = new Intent().putExtra(SearchConfigPresenter.CONFIG_STATUS, !mSuccess.isEmpty() || !mLimited.isEmpty());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the activation if the user leaves before every device has answered.
        mManager.stopActive();
        super.onDestroy();
    }
}
