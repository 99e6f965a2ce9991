/*
 * Sends one asynchronous API request that needs a logged-in session, and hands the response,
 * parsed as MessageHasNew, to the caller's listener.
 */
package com.tuya.smart.scene.ui;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class SceneBusiness extends Business {
    public static final String API_MESSAGE_USER_NEW = "coli.aiot.m.msg.new";

    /***
     * 查询是否有新消息
     * @param listener 返回
     */
    public void requestMessageUserNew(ResultListener<MessageHasNew> listener) {
        // Builds the request from the endpoint constant with version "1.0", using the ZhApiParams
        // subtype of TuyaApiParams.
        TuyaApiParams apiRequest = new ZhApiParams(API_MESSAGE_USER_NEW, "1.0");
        apiRequest.setSessionRequire(true);
        asyncRequest(apiRequest, MessageHasNew.class, listener);
    }
}
