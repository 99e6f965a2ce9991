/*
 * Calls the tuya.m.device.allow.maxNum API, version 1.0, with a session required, and delivers the
 * response parsed as a ConfigLimitBean to the listener through the base async request.
 */
package com.tuya.smart.homepage.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.homepage.bean.ConfigLimitBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class DeviceLimitBusiness extends Business {


    /**
     * 获取设备最大添加数量
     *
     * @param listener
     */
    public void queryDeviceAllowMaxNum(ResultListener<ConfigLimitBean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.device.allow.maxNum", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, ConfigLimitBean.class, listener);
    }
}
