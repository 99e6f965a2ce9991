/*
 * Runs two discoveries against one gateway at the same time: a sub-device activation and a
 * lightning search. Each result becomes a DeviceScanConfigBean, stored by id in mBoundDevices and
 * posted to the handler as WHAT_ADD_DEVICE_SUCCESS. startScanConfig records the gateway id and
 * then starts both discoveries. stopScanConfig stops both, but only on its first call, and
 * onDestroy goes through it. Lightning search results are also kept in lightingScanned, so
 * cancelScannedDevices can pass them back to the search manager.
 */
package com.tuya.smart.activator.auto.ui.lightning.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.activator.core.api.ITyActiveManager;
import com.tuya.smart.activator.core.api.ITyLightningSearchManager;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;
import com.tuya.smart.activator.core.api.callback.IDataResponse;
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener;
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DeviceLightningConfigModel extends BaseModel {

    public final static String TAG = "DeviceLightningConfigModel";
    /**
     * CONFIG_TIME_OUT and CLIENT_TIMEOUT go to startSearch; SERVER_TIMEOUT goes to the activation
     * builder.
     */
    public static final long CONFIG_TIME_OUT = 120;
    public static final long SERVER_TIMEOUT = 120;
    public static final long CLIENT_TIMEOUT = 120;
    /**
     * Message code that the presenter's handleMessage switches on.
     */
    public static final int WHAT_ADD_DEVICE_SUCCESS = 1;
    /**
     * Search results are keyed by uuid and activation results by device id, both in this one map.
     * Presence in the map is the duplicate check, so a repeated callback for an id already stored
     * adds nothing and posts nothing.
     */
    public Map<String, DeviceScanConfigBean> mBoundDevices = new HashMap<>();
    public List<LightningSearchBean> lightingScanned = new ArrayList<>();
    public String mGwId;
    /**
     * Once set, later stopScanConfig calls do nothing, and nothing in this class clears it.
     */
    public boolean hasStop;
    public ITyActiveManager mITyActiveManager;
    public ITyLightningSearchManager mITyLightningSearchManager;

    public DeviceLightningConfigModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    private void parseLightningSearchData(SearchDeviceInfoBean lightningBean) {
        // Drops search results reported for a server other than the scanned gateway.
        // TextUtils.equals also counts two nulls as equal.
        if (!TextUtils.equals(mGwId, lightningBean.getLightningSearchBean().getServerId())) {
            return;
        }
        if (!mBoundDevices.containsKey(lightningBean.getLightningSearchBean().getUuid())) {
            DeviceScanConfigBean configBean = new DeviceScanConfigBean();
            // Type 9 marks a lightning search result; the presenter sets hasLightningWifi when it
            // sees 9.
            configBean.setDeviceType(9);
            configBean.setDeviceConfigId(lightningBean.getLightningSearchBean().getUuid());
            configBean.setDeviceConfigName(lightningBean.getName());
            configBean.setDeviceConfigIcon(lightningBean.getIcon());
            configBean.setLightningBean(lightningBean.getLightningSearchBean());
            mBoundDevices.put(lightningBean.getLightningSearchBean().getUuid(), configBean);
            // resultSuccess comes from BaseModel; the presenter reads this bean back out of
            // msg.obj as a Result.
            resultSuccess(WHAT_ADD_DEVICE_SUCCESS, configBean);
            // Only lightning search beans are collected here, for cancelScannedDevices.
            lightingScanned.add(lightningBean.getLightningSearchBean());
        }
    }

    private void parseSuccessData(DeviceBean deviceBean) {
        if (deviceBean != null) {
            String devId = deviceBean.getDevId();
            if (!mBoundDevices.containsKey(devId)) {
                DeviceScanConfigBean configBean = new DeviceScanConfigBean();
                // Type 8 with a DeviceBean set is how the presenter recognises a successful
                // activation.
                configBean.setDeviceType(8);
                configBean.setDeviceConfigId(devId);
                configBean.setDeviceConfigName(deviceBean.getName());
                configBean.setDeviceConfigIcon(deviceBean.getIconUrl());
                configBean.setDeviceBean(deviceBean);
                mBoundDevices.put(devId, configBean);
                resultSuccess(WHAT_ADD_DEVICE_SUCCESS, configBean);
            }
        }
    }

    private void parseFailureData(TyDeviceActiveLimitBean failureBean) {
        String devId = failureBean.getId();
        if (!mBoundDevices.containsKey(devId)) {
            DeviceScanConfigBean configBean = new DeviceScanConfigBean();
            // Limited devices also get type 8 but carry the error bean instead of a DeviceBean;
            // the presenter routes them to limitBeans by that difference.
            configBean.setDeviceType(8);
            configBean.setDeviceConfigId(devId);
            configBean.setDeviceConfigName(failureBean.getName());
            configBean.setDeviceConfigIcon(failureBean.getIconUrl());
            configBean.setErrorRespBean(failureBean);
            mBoundDevices.put(devId, configBean);
            resultSuccess(WHAT_ADD_DEVICE_SUCCESS, configBean);
        }
    }

    private void startLightningSubConfig(final String gwId) {
        // A new manager replaces the field on each call, so stopLightningSubConfig reaches only
        // the most recent one.
        mITyActiveManager = TyDeviceActivator.INSTANCE.newTyActiveManager();
        final TyDeviceActiveBuilder builder = new TyDeviceActiveBuilder()
                .setGwId(gwId)
                .setTimeOut(SERVER_TIMEOUT)
                .setActiveModel(TyDeviceActiveModeEnum.SUB)
                .setListener(new ITyDeviceActiveListener() {
                    @Override
                    public void onActiveSuccess(@NotNull DeviceBean deviceBean) {
                        parseSuccessData(deviceBean);
                    }

                    @Override
                    public void onActiveError(@NotNull TyDeviceActiveErrorBean errorBean) {
                    }

                    @Override
                    public void onActiveLimited(@NotNull TyDeviceActiveLimitBean limitBean) {
                        parseFailureData(limitBean);
                    }

                    @Override
                    public void onFind(@NotNull String s) {

                    }

                    @Override
                    public void onBind(@NotNull String s) {

                    }
                });
        mITyActiveManager.startActive(builder);
    }

    private void startLightningWifiConfig(final String gwId) {
        // startSearch takes a list of gateway ids, so the single id is wrapped in one.
        List<String> gwIds = new ArrayList<>();
        gwIds.add(gwId);
        mITyLightningSearchManager = TyDeviceActivator.INSTANCE.newTyLightningSearchManager();
        mITyLightningSearchManager.startSearch(gwIds, CONFIG_TIME_OUT, CLIENT_TIMEOUT, new IDataResponse<SearchDeviceInfoBean>() {
            @Override
            public void onResponse(SearchDeviceInfoBean info) {
                // parseLightningSearchData dereferences getLightningSearchBean without a check, so
                // both nulls are filtered out here.
                if (info != null && info.getLightningSearchBean() != null) {
                    parseLightningSearchData(info);
                }
            }
        });
    }

    private void stopLightningSubConfig() {
        // The manager is null if the scan was never started.
        if (mITyActiveManager != null) {
            mITyActiveManager.stopActive();
        }
    }

    private void stopLightningWifiConfig() {
        if (mITyLightningSearchManager != null) {
            mITyLightningSearchManager.stopSearch();
        }
    }

    public void cancelScannedDevices() {
        // Does nothing when no lightning device has been found yet, or when the search manager was
        // never created.
        if (lightingScanned == null || lightingScanned.isEmpty()) {
            return;
        }
        if (null != mITyLightningSearchManager) {
            mITyLightningSearchManager.cancelActive(lightingScanned);
        }
    }

    @Override
    public void onDestroy() {
        stopScanConfig();

    }

    public void startScanConfig(String gwId) {
        // mGwId must be set before the search starts, because parseLightningSearchData filters on
        // it.
        mGwId = gwId;
        startLightningSubConfig(gwId);
        startLightningWifiConfig(gwId);
    }

    public void stopScanConfig() {
        if (!hasStop) {
            hasStop = true;
            stopLightningSubConfig();
            stopLightningWifiConfig();
        }
    }
}
