package com.tuya.smart.message.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;

/** What other modules ask the message module: the account's app-push switch. */
public abstract class MessageService extends MicroService {

    public abstract void getPushStatusAsync(ITuyaDataCallback<PushStatusBean> callback);

    public abstract void switchPushStatus(boolean open, ITuyaDataCallback<Boolean> callback);
}
