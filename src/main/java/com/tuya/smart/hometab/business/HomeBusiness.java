/*
 * Sends a topic and message to the central-message endpoint at version 1.0.
 */
package com.tuya.smart.hometab.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class HomeBusiness extends Business {
    public final static String API_APP_MSG_TO_CENTRAL = "coli.aiot.app.msg.to.central";

    // 上报app消息到云端
    public void pushMsgToCentral(String topic, String message, ResultListener<Boolean> listener) {
        TuyaApiParams mApiParams = new ZhApiParams(API_APP_MSG_TO_CENTRAL, "1.0");
        mApiParams.putPostData("topic", topic);
        mApiParams.putPostData("message", message);
        // The call needs a login session. Its boolean result reaches the listener asynchronously.
        mApiParams.setSessionRequire(true);
        asyncRequestBoolean(mApiParams, listener);
    }
}
