/*
 * Wraps three dealer and service-config calls of the security service: bind a dealer by code, read
 * dealer info and read the system service config. None of them sets a gid, so unlike the other
 * business classes here the requests carry no home id.
 */
package com.tuya.smart.optimus.security.base.sdk.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.optimus.security.base.api.bean.service.ServiceConfigBean;
import com.tuya.smart.optimus.security.base.api.bean.service.ServiceDealerBean;

public class TuyaSecurityServiceBusiness extends Business {

    public static final String TY_SECURITY_DEALER_BIND = "tuya.m.security.dealer.bind";
    public static final String TY_SECURITY_DEALER_GET = "tuya.m.security.dealer.get";
    public static final String TY_SECURITY_SERVICE_CONFIG_SYSTEM_GET = "tuya.m.security.config.system.get";

    /**
     * 绑定服务商
     */
    public void bindServiceWithCode(String code, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams(TY_SECURITY_DEALER_BIND, "1.0");
        apiParams.putPostData("code", code);
        // Only the code is posted, and the listener receives a Boolean.
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 查询系统服务配置
     */
    public void getServiceConfigWithHandler(ResultListener<ServiceConfigBean> listener) {
        TuyaApiParams apiParams = new ApiParams(TY_SECURITY_SERVICE_CONFIG_SYSTEM_GET, "2.0");
        // No post data is added. The reply is parsed as a ServiceConfigBean at version 2.0.
        asyncRequest(apiParams, ServiceConfigBean.class, listener);
    }

    /**
     * 查询服务商信息
     */
    public void getServiceInfoWithHandler(ResultListener<ServiceDealerBean> listener) {
        TuyaApiParams apiParams = new ApiParams(TY_SECURITY_DEALER_GET, "1.0");
        // No post data is added. The dealer reply is parsed as a ServiceDealerBean.
        asyncRequest(apiParams, ServiceDealerBean.class, listener);
    }
}
