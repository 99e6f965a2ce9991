package com.tuya.smart.push.api;

import android.content.Intent;

import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.api.service.MicroService;

/**
 * Reads a push message of its channel from the launch intent and opens what it points to.
 */
public abstract class FcmPushService extends MicroService {

    /** Null when the intent carries no message of this channel. */
    public abstract PushBean parseIntent(Intent intent);

    public abstract void jump(PushBean pushBean);
}
