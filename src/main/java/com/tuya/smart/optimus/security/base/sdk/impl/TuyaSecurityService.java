/*
 * Provides the security service-provider functions. Two lookups and a binding call go through one
 * TuyaSecurityServiceModel, while four getters read stored strings straight from PreferencesUtil.
 * newInstance stores the home id on a shared holder singleton. None of the calls here pass that id
 * to the model or use it as a key.
 */
package com.tuya.smart.optimus.security.base.sdk.impl;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.service.ServiceConfigBean;
import com.tuya.smart.optimus.security.base.api.bean.service.ServiceDealerBean;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityService;
import com.tuya.smart.optimus.security.base.sdk.model.TuyaSecurityServiceModel;

/**
 * 1获取服务商 sdk package接口
 */
public class TuyaSecurityService implements ITuyaSecurityService {
    public TuyaSecurityServiceModel mModel;
    /**
     * A boxed Long, so unlike the message and mode-setting classes, a null home id is stored
     * without error.
     */
    public Long homeId;

    private TuyaSecurityService() {
        mModel = new TuyaSecurityServiceModel();
    }

    private void setHomeId(Long homeId) {
        this.homeId = homeId;
    }


    public static class TuyaSecurityServiceSDKHolder {
        public static TuyaSecurityService protectHelp = new TuyaSecurityService();
    }

    public static TuyaSecurityService newInstance(Long homeid) {
        TuyaSecurityServiceSDKHolder.protectHelp.setHomeId(homeid);
        return TuyaSecurityServiceSDKHolder.protectHelp;
    }

    @Override
    public void getServiceConfigWithHandler(ITuyaResultCallback<ServiceConfigBean> callback) {
            mModel.getServiceConfigWithHandler(callback);


    }

    @Override
    public void bindServiceWithCode(String serviceCode, ITuyaResultCallback<Boolean> callback) {
        mModel.bindServiceWithCode(serviceCode, callback);
    }

    @Override
    public String getServiceInfoDealerId() {
        // Synchronous read of the preference stored under this key. It returns whatever
        // PreferencesUtil gives when nothing was saved, and makes no fetch.
        return PreferencesUtil.getString("tysecurity_dealerid");
    }

    @Override
    public String getServiceInfoChannelId() {
        return PreferencesUtil.getString("tysecurity_channelid");
    }

    @Override
    public String getServiceConfigHelpCenterUrl() {
        return PreferencesUtil.getString("systemConfigHelpUrls");
    }

    @Override
    public String getServiceConfigServiceUrl() {
        return PreferencesUtil.getString("systemConfigServiceUrls");
    }

    @Override
    public void getServiceInfoWithHandler(ITuyaResultCallback<ServiceDealerBean> callback) {
        mModel.getServiceInfoWithHandler(callback);
    }

    @Override
    public void onDestroy() {
        // Releases the model but keeps the singleton, so later newInstance calls return this
        // object with the same model.
        mModel.onDestroy();
    }
}
