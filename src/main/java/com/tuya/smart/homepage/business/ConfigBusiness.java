/*
 * Fetches the client configuration from the tuya.m.client.conf.get API, version 1.0, and hands the
 * parsed ConfigBean to the caller's listener asynchronously through the base Business request.
 */
package com.tuya.smart.homepage.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.homepage.bean.ConfigBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

public final class ConfigBusiness extends Business {

    /**
     * 获取客户端的配置信息
     *
     * @param listener
     */
    public void getConfig(ResultListener<ConfigBean> listener) {
        TuyaApiParams tuyaApiParams = new ZhApiParams("tuya.m.client.conf.get", "1.0");
        tuyaApiParams.setSessionRequire(true);
        asyncRequest(tuyaApiParams, ConfigBean.class, listener);
    }
}
