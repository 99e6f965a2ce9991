/*
 * Sends an asynchronous, session-required request to the device.m.info.third.list API, version
 * 1.0, posting the device id list and the channel and reporting the result to the given listener.
 */
package com.tuya.smart.activator.auto.ui.searchv2;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

import java.util.List;

public class DeviceListBusiness extends Business {
    public void getDeviceInfoThirdList(List<String> devIds, String channel, ResultListener listener) {
        TuyaApiParams apiParams = new ApiParams("device.m.info.third.list","1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devIds",devIds);
        apiParams.putPostData("channel",channel);
        asyncRequest(apiParams,listener);
    }
}
