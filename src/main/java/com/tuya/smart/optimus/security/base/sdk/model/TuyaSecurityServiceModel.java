/*
 * Wraps the security service business calls, which bind a dealer by code, read dealer info and
 * read service config, into ITuyaResultCallback results. Two success paths also write to
 * preferences: dealer info stores channel and dealer ids when bound, and config stores the help
 * and service URLs. Later reads can then take these values without a request. onDestroy passes on
 * to the business object.
 */
package com.tuya.smart.optimus.security.base.sdk.model;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.service.ServiceConfigBean;
import com.tuya.smart.optimus.security.base.api.bean.service.ServiceDealerBean;
import com.tuya.smart.optimus.security.base.sdk.business.TuyaSecurityServiceBusiness;
import com.tuya.smart.sdk.TuyaSdk;

public class TuyaSecurityServiceModel extends BaseModel {

    public TuyaSecurityServiceBusiness mBusiness;

    public TuyaSecurityServiceModel() {
        super(TuyaSdk.getApplication());
        mBusiness = new TuyaSecurityServiceBusiness();
    }


    @Override
    public void onDestroy() {
        // Forwarded so the business object can release its own resources when this model is
        // destroyed.
        mBusiness.onDestroy();
    }


    /**
     * 绑定代理商
     */
    public void bindServiceWithCode(String code, final ITuyaResultCallback<Boolean> callback) {
        // The code is passed as given. The Boolean result comes straight from the business layer.
        mBusiness.bindServiceWithCode( code, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean serviceDealerBean, String s) {
                if(callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean serviceDealerBean, String s) {
                if(callback != null) {
                    callback.onSuccess(serviceDealerBean);
                }
            }
        });

    }

    /**
     * 获取代理的信息，判断代理商是否已经绑定
     * @param callback
     */
    public void getServiceInfoWithHandler(final ITuyaResultCallback<ServiceDealerBean> callback) {

        mBusiness.getServiceInfoWithHandler(new Business.ResultListener<ServiceDealerBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ServiceDealerBean serviceDealerBean, String s) {
                if(callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ServiceDealerBean serviceDealerBean, String s) {
                // This runs before the callback null check, so the ids are saved even when no
                // callback is given. An unbound result leaves earlier stored ids untouched.
                if(serviceDealerBean.isBind()) {
                    PreferencesUtil.set("tysecurity_channelid", serviceDealerBean.getChannelId());
                    PreferencesUtil.set("tysecurity_dealerid", serviceDealerBean.getDealerId());
                }

                if(callback != null) {
                    callback.onSuccess(serviceDealerBean);
                }
            }
        });
    }


    /**
     * 获取安防配置的信息 帮助中心和服务链接等
     * @param callback
     */
    public void getServiceConfigWithHandler(final ITuyaResultCallback<ServiceConfigBean> callback) {
        mBusiness.getServiceConfigWithHandler(new Business.ResultListener<ServiceConfigBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ServiceConfigBean serviceConfigBean, String s) {
                if(callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ServiceConfigBean serviceConfigBean, String s) {
                // Unlike the dealer ids, the URLs are saved only when a callback is given. A call
                // with a null callback leaves the stored URLs unchanged.
                if(callback != null) {
                    //这里保存config信息到本地
                    PreferencesUtil.set("systemConfigHelpUrls", serviceConfigBean.getHelp_url());
                    PreferencesUtil.set("systemConfigServiceUrls", serviceConfigBean.getService_url());
                    callback.onSuccess(serviceConfigBean);
                }
            }
        });
    }










}
