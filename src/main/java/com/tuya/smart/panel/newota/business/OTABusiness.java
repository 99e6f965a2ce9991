/*
 * Sends two asynchronous API requests about one device: one asks for upgrade progress (API version
 * 1.1) and the other asks whether RSSI queries are supported (version 1.0). Each method builds its
 * parameters around devId and hands them to Business.asyncRequest, which parses the reply into the
 * given bean class and passes it to the listener.
 */
package com.tuya.smart.panel.newota.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.panel.newota.bean.OTAProgressBean;
import com.tuya.smart.panel.newota.bean.RssiSupportBean;

public class OTABusiness extends Business {

    public static final String QUERY_OTA_PROGRESS = "tuya.m.device.upgrade.process.info";
    public static final String QUERY_RSSI = "tuya.m.device.upgrade.rssi.info.query";

    /**
     * 设备升级过程
     */
    public void queryOtaProgress(String devId, int undifine, ResultListener<OTAProgressBean> listener) {
        TuyaApiParams apiParams = new ApiParams(QUERY_OTA_PROGRESS,"1.1");
        apiParams.putPostData("devId",devId);
        // The caller's undifine value is sent unchanged as the "type" post field.
        apiParams.putPostData("type",undifine);
        asyncRequest(apiParams, OTAProgressBean.class,listener);
    }

    /**
     * 是否支持RSSI查询
     */
    public void queryRssiSupport(String devId, ResultListener<RssiSupportBean> listener) {
        TuyaApiParams apiParams = new ApiParams(QUERY_RSSI,"1.0");
        apiParams.putPostData("devId",devId);
        // Only the RSSI query marks its request as requiring a session.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, RssiSupportBean.class,listener);
    }
}
