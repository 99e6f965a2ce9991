/*
 * Posts a home id to the haixin.device.m.refresh API with a session required and returns the raw
 * response to the listener as a String.
 */
package com.tuya.smart.homepage.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class HaixinBusiness extends Business {

    public void queryList(String homeId,ResultListener<String> listenr) {
        TuyaApiParams tuyaApiParams = new ZhApiParams("haixin.device.m.refresh", "1.0");
        tuyaApiParams.setSessionRequire(true);
        tuyaApiParams.putPostData("homeId", homeId);
        asyncRequest(tuyaApiParams, String.class, listenr);
    }
}
