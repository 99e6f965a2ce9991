/*
 * Adapts the message business layer's push-status calls to the SDK's data callbacks. Each method
 * passes null as the first argument. Its listener relays a failure as the response's error code
 * and message, or a success as the returned value unchanged.
 */
package com.tuya.smart.message.service;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.message.api.MessageService;
import com.tuya.smart.message.base.business.MessagePushBusiness;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;

/**
 * The message module's service: the account's app-push switch, read and set through the push
 * status APIs without a device id.
 */
public class MessageServiceImpl extends MessageService {

    /**
     * One business object serves both calls for the service's whole life, and the service keeps no
     * other state.
     */
    private final MessagePushBusiness business = new MessagePushBusiness();

    @Override
    public void getPushStatusAsync(final ITuyaDataCallback<PushStatusBean> callback) {
        business.pushStatusGet(null, new Business.ResultListener<PushStatusBean>() {
            @Override
            public void onFailure(BusinessResponse response, PushStatusBean bean, String apiName) {
                // Failures reach the caller only through onError, with the response's code and
                // message; the bean passed here is not read.
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, PushStatusBean bean, String apiName) {
                callback.onSuccess(bean);
            }
        });
    }

    @Override
    public void switchPushStatus(boolean open, final ITuyaDataCallback<Boolean> callback) {
        // The switch goes out as 1 for open and 0 for closed, so switchPushStatus(true, cb) sends
        // 1.
        business.pushSwitch(null, open ? 1 : 0, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The caller gets the Boolean the cloud returned, not the open flag it asked for.
                callback.onSuccess(result);
            }
        });
    }
}
