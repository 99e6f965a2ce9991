/*
 * Wraps two session-bound calls on message modals: fetching the modal for a home and reporting a
 * modal back. Both build version 1.0 parameters and deliver their result to the caller's listener
 * asynchronously.
 */
package com.tuya.smart.hometab.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class MessageFusionBusiness extends Business {
    private final static String API_MSG_MODAL_GET = "coli.aiot.m.msg.modal.get";
    private final static String API_MSG_MODAL_BACK = "coli.aiot.m.msg.modal.back";

    /**
     * homeId is posted as a String here, while msgModalGet posts it as a long.
     */
    public void msgModalBack(String taskId, String msgTime, String homeId,  ResultListener<Boolean> listener) {
        TuyaApiParams mApiParams = new ZhApiParams(API_MSG_MODAL_BACK, "1.0");
        mApiParams.putPostData("taskId", taskId);
        mApiParams.putPostData("msgTime", msgTime);
        mApiParams.putPostData("homeId", homeId);
        mApiParams.setSessionRequire(true);
        asyncRequestBoolean(mApiParams, listener);
    }

    public void msgModalGet(long homeId, ResultListener<String> listener) {
        TuyaApiParams mApiParams = new ZhApiParams(API_MSG_MODAL_GET, "1.0");
        mApiParams.putPostData("homeId", homeId);
        mApiParams.setSessionRequire(true);
        // The response is handed back as a raw String, and the caller does any parsing.
        asyncRequest(mApiParams, String.class, listener);
    }
}
