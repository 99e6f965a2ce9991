/*
 * Asks the backend whether the signed-in user has new messages, using the message API at version
 * 1.0.
 */
package com.tuya.smart.homepage.view.classic;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class FamilyBusiness extends Business {
    public static final String API_MESSAGE_USER_NEW = "coli.aiot.m.msg.new";

    public void requestMessageUserNew(ResultListener<MessageHasNew> listener) {
        TuyaApiParams apiParams = new ZhApiParams(API_MESSAGE_USER_NEW, "1.0");
        // The request is marked as needing a login session. Its response is parsed into
        // MessageHasNew and delivered to the listener asynchronously.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MessageHasNew.class, listener);
    }

}
