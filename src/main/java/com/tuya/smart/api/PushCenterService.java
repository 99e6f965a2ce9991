package com.tuya.smart.api;

import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.bean.push.TuyaPushBean;

/**
 * Takes what reaches the phone by push (an alarm, a message of the cloud's push channel) and opens
 * the screen it is about.
 */
public abstract class PushCenterService extends MicroService {

    public abstract void parsePushAlarmBean(PushAlarmBean alarmBean);

    public abstract void parseTuyaPushBean(TuyaPushBean pushBean);
}
