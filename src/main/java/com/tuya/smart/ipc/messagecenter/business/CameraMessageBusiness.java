package com.tuya.smart.ipc.messagecenter.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * A camera's messages in the message center: its motion messages are alarm messages (type 1).
 */
public class CameraMessageBusiness extends Business {

    /** Removes the alarm messages with these ids (comma-separated). */
    public void deleteMotionMessageList(String ids, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.msg.remove", "1.0");
        params.putPostData("msgType", 1);
        params.putPostData("ids", ids);
        asyncRequestBoolean(params, listener);
    }
}
