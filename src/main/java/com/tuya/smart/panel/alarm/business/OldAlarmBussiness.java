package com.tuya.smart.panel.alarm.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.constant.TimerTypeEnum;

/**
 * The timer models' cloud requests (cancelled with the model).
 */
public class OldAlarmBussiness extends Business {

    /** Whether the device (or group) can notify the user when one of its timers runs. */
    public void isSupportTimerNotice(String devId, TimerTypeEnum type, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.timer.notice.support", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("type", type.name());
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }
}
