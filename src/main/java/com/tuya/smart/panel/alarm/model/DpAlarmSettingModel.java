/*
 * Adds and updates the timers of one device through the SDK timer service, and reports results to
 * the handler as Messages. Both paths build an actions JSON from the bean's time and dp value,
 * always use the DEVICE type and send status 1. Add replies with 12 or 13 and edit replies with 14
 * or 15. Successes carry the timer bean and failures carry a Result.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

@Deprecated
public class DpAlarmSettingModel extends BaseModel implements IAlarmSettingModel {

    /**
     * Task name set on timers created by addTimer; editTimer does not set it on its builder.
     */
    public String mTaskName;

    public DpAlarmSettingModel(Context context, SafeHandler handler, String taskName) {
        super(context, handler);
        mTaskName = taskName;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        // The dp value is inserted unquoted, so time 07:00 and value {"2":false} give {"time":
        // "07:00","dps":{"2":false}}.
        String actions = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() + "\",\"dps\":" + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        // New timers are filed under mTaskName as a DEVICE timer with status 1, whatever the
        // bean's own status is.
        TuyaTimerBuilder builder = new TuyaTimerBuilder.Builder().taskName(mTaskName)
                .devId(alarmTimerWrapperBean.getDevId())
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(actions)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName())
                .status(1)
                .appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush())
                .build();
        TuyaHomeSdk.getTimerInstance().addTimer(builder, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Result result = new Result();
                result.errorCode = errorCode;
                result.error = errorMessage;

                Message msg = new Message();
                // An add failure is reported as 13 with a Result.
                msg.what = 13;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                Message msg = new Message();
                msg.what = 12;
                // Success returns the caller's bean unchanged.
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void editTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        // The bean's status is set to 1 before the request, so it stays 1 even if the update
        // fails.
        AlarmTimerBean bean = alarmTimerWrapperBean.getAlarmTimerBean();
        if (bean != null) {
            bean.setStatus(1);
        }

        String actions = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() + "\",\"dps\":" + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        // The timer id is parsed from the bean's group id string, so an empty or non-numeric id
        // throws NumberFormatException before any request is made.
        TuyaTimerBuilder builder = new TuyaTimerBuilder.Builder()
                .timerId(Long.parseLong(bean.getGroupId()))
                .devId(alarmTimerWrapperBean.getDevId())
                .deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions(actions)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName())
                .status(1)
                .appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush())
                .build();
        TuyaHomeSdk.getTimerInstance().updateTimer(builder, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Result result = new Result();
                result.errorCode = errorCode;
                result.error = errorMessage;

                Message msg = new Message();
                // An edit failure is reported as 15 with a Result.
                msg.what = 15;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                Message msg = new Message();
                // Edit success is sent as 14, separate from add's 12.
                msg.what = 14;
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }
        });
    }
}
