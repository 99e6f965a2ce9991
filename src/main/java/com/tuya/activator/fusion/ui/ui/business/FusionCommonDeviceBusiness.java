/*
 * Sends requests that mark or unmark a device as commonly used within a home. Each request posts
 * the device id and the home id. It is tied to the user session and hands its boolean result to
 * the caller's listener through the inherited asynchronous Business helper.
 */
package com.tuya.activator.fusion.ui.ui.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class FusionCommonDeviceBusiness extends Business {

    public void setCommonDevice(String devId, long homeId, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("tuya.apaas.device.offen.use.set", "2.0");
        // Marks the request as needing the session, so it carries the current user context.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", devId);
        apiParams.putPostData("homeId", homeId);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * Mirrors setCommonDevice with the same parameter keys and API version; only the API name
     * differs.
     */
    public void cancelCommonDevice(String deviceId, long homeId, ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ZhApiParams("tuya.apaas.device.offen.use.cancel", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("homeId", homeId);
        asyncRequestBoolean(apiParams, listener);
    }
}
