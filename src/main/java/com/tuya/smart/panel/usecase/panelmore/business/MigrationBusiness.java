/*
 * Asks the cloud whether a gateway supports the gateway-replacement feature and reports the reply
 * as a Boolean through the callback.
 */
package com.tuya.smart.panel.usecase.panelmore.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.ZhApiParams;

/**
 * MigrationBusiness
 *
 * 功能：设备更换网关相关接口
 */
public class MigrationBusiness extends Business {

    public static final String TAG = "MigrationBusiness";

    public static final String API_QUERY_GW_ENABLE = "tuya.m.transfer.gw.enable";


    /**
     * 查询网关是否支持更换网关功能
     *
     * @param gwId 网关id
     * @param callback result
     */
    public void queryGatewayEnable(final String gwId, ResultListener<Boolean> callback) {

        TuyaApiParams apiParams = new ZhApiParams(API_QUERY_GW_ENABLE, "1.0");
        apiParams.setSessionRequire(true);
        // The gateway id goes under the key gwId, the same key
        // PanelMoreBusiness.getMigrationDeviceState uses for its status query.
        apiParams.putPostData("gwId", gwId);
        asyncRequestBoolean(apiParams, callback);
    }


}
