/*
 * Reads and switches a device's push status through two session-bound version 1.0 requests, each
 * handing its params, result class and listener to the inherited asyncRequest.
 */
package com.tuya.smart.message.base.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class MessagePushBusiness extends Business{

    public static final String API_PUSH_STATUS_GET = "tuya.m.device.push.status.get";
    public static final String API_PUSH_SWITCH = "tuya.m.device.push.status.switch";
    
    public void pushStatusGet(String deviceId, ResultListener<PushStatusBean> resultListener){
        TuyaApiParams apiParams = new ZhApiParams(API_PUSH_STATUS_GET,"1.0");
        apiParams.setSessionRequire(true);
        // The key here is deviceId, not devId as used by the family lookup in MessageBusiness.
        apiParams.putPostData("deviceId", deviceId);
        asyncRequest(apiParams,PushStatusBean.class,resultListener);
    }
    
    /**
     * status is sent as a raw int with no range check, and the reply is parsed into a Boolean for
     * the listener.
     */
    public void pushSwitch(String deviceId, int status, ResultListener<Boolean> resultListener){
        TuyaApiParams apiParams = new ZhApiParams(API_PUSH_SWITCH,"1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("status", status);
        asyncRequest(apiParams,Boolean.class,resultListener);
    }
    
}
