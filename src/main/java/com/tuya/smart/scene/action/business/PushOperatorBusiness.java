/*
 * Requests the phone numbers that SMS messages to message-push recipients are sent to, for the
 * current home, and hands the raw result to the listener as a String.
 */
package com.tuya.smart.scene.action.business;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class PushOperatorBusiness extends Business {
    /**
     * 获取给消息推送者发送短信的手机号列表
     */
    public void getSendMobilesNumber(ResultListener<String> listener) {
        TuyaApiParams apiParams = new ZhApiParams("scene.m.sms.send.mobiles", "1.0");
        apiParams.setSessionRequire(true);
        // The server receives the current home id from FusionSdk as a decimal string, so the list
        // is scoped to whichever home is current when this call runs.
        apiParams.putPostData("homeId", String.valueOf(FusionSdk.getHomeManagerInstance().getIotCurrentHomeId()));
        asyncRequest(apiParams, String.class, listener);
    }
}
