/*
 * Builds one activation request from the bean in the intent and starts it with a new
 * ITyActiveManager. The success, limited and error callbacks all go into done(), which packs the
 * outcome into a result Intent and finishes the page. The found callback only changes the status
 * text; the bound callback does nothing. onDestroy stops the manager whichever way the page
 * closes.
 */
package com.tuya.smart.activator.auto.ui.auto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.R;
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
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.BaseActivity2;

/**
 * Pairs one device a search found that needs no Wi-Fi from the user ("configBean"): a bluetooth device
 * (type 2) joins the home over bluetooth, a wired gateway found on the network (type 3) is activated with
 * the home's token. A bluetooth device's outcome comes back as key_deviceId / key_error_* extras, a
 * gateway's as config_status with the lists in BindDeviceManager.
 */
public class FreeScanDeviceBindActivity extends BaseActivity2 {
    private DeviceScanConfigBean mBean;
    private ITyActiveManager mManager;
    /**
     * The page's only view: a status text that starts as searchv2_adding and switches to
     * searchv2_device_found on onFind.
     */
    private TextView mStep;

    @Override
    public String getPageName() {
        return "FreeScanDeviceBindActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStep = new TextView(this);
        mStep.setText(R.string.searchv2_adding);
        setContentView(mStep);
        mBean = JSON.parseObject(getIntent().getStringExtra("configBean"), DeviceScanConfigBean.class);
        // The builder gets SCAN_TIME_OUT divided by 1000 as its timeout, so a value of 120000
        // would give 120.
        TyDeviceActiveBuilder builder = new TyDeviceActiveBuilder()
                .setHomeId(ActivatorContext.INSTANCE.getHomeId())
                .setTimeOut(SearchConfigPresenter.SCAN_TIME_OUT / 1000)
                .setContext(this)
                .setListener(new ITyDeviceActiveListener() {
                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        done(deviceBean, null, null);
                    }

                    @Override
                    public void onActiveLimited(TyDeviceActiveLimitBean limitBean) {
                        done(null, limitBean, null);
                    }

                    @Override
                    public void onActiveError(TyDeviceActiveErrorBean errorBean) {
                        done(null, null, errorBean);
                    }

                    @Override
                    public void onFind(String devId) {
                        mStep.setText(R.string.searchv2_device_found);
                    }

                    @Override
                    public void onBind(String devId) {
                    }
                });
        // Type 3 uses the WN mode with the gateway bean found on the network. Any other type, not
        // only 2, takes the single-bluetooth mode, with the bean's config id as the uuid.
        if (mBean.getDeviceType() == 3) {
            builder.setActiveModel(TyDeviceActiveModeEnum.WN).setHgwBean(mBean.getHgwBean());
        } else {
            builder.setActiveModel(TyDeviceActiveModeEnum.SINGLE_BLE).setUuid(mBean.getDeviceConfigId());
        }
        mManager = TyDeviceActivator.INSTANCE.newTyActiveManager();
        mManager.startActive(builder);
    }

    private void done(DeviceBean success, TyDeviceActiveLimitBean limit, TyDeviceActiveErrorBean error) {
        // A callback that arrives after the page has begun finishing is dropped, so the first
        // outcome is the one sent back.
        if (isFinishing()) {
            return;
        }
        Intent data = new Intent();
        // Both extras carry the bean's config id, so the caller can match the result by either
        // key.
        data.putExtra(SearchConfigPresenter.CONFIG_ID, mBean.getDeviceConfigId());
        data.putExtra(SearchConfigPresenter.UUID, mBean.getDeviceConfigId());
        // For a gateway the lists go through BindDeviceManager, each holding at most this one
        // device. config_status is true when the device either activated or came back limited. For
        // example, a limited result gives an empty device list, a one-entry failure list and
        // config_status true.
        if (mBean.getDeviceType() == 3) {
            BindDeviceManager.getInstance().setDeviceList(success == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(success)));
            BindDeviceManager.getInstance().setFailureList(limit == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(limit)));
            data.putExtra(SearchConfigPresenter.CONFIG_STATUS, success != null || limit != null);
        } else if (success != null) {
            data.putExtra(SearchConfigPresenter.KEY_DEVICE_ID, success.getDevId());
            data.putExtra(SearchConfigPresenter.KEY_DEVICE_NAME, success.getName());
        } else if (limit != null) {
            data.putExtra(SearchConfigPresenter.KEY_ERROR_CODE, limit.getErrorCode());
            data.putExtra(SearchConfigPresenter.KEY_ERROR_MSG, limit.getErrorMsg());
            data.putExtra(SearchConfigPresenter.KEY_ERROR_DEVID, limit.getId());
            data.putExtra(SearchConfigPresenter.KEY_ERROR_NAME, limit.getName());
            data.putExtra(SearchConfigPresenter.KEY_ERROR_ICONURL, limit.getIconUrl());
        } else if (error != null) {
            data.putExtra(SearchConfigPresenter.KEY_ERROR_CODE, error.getErrCode());
            data.putExtra(SearchConfigPresenter.KEY_ERROR_MSG, error.getErrMsg());
        }
        // Only an activated device yields RESULT_OK; limited and error outcomes return
        // RESULT_CANCELED with the same data Intent.
        setResult(success != null ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the activation even when the user leaves before any callback.
        mManager.stopActive();
        super.onDestroy();
    }
}
