/*
 * Creates and updates device or group timers from an AlarmTimerWrapperBean through the SDK timer
 * service, and reports results to the handler as Messages. Both paths build the same actions JSON
 * from the bean's time and dp value. They choose GROUP when the wrapper's group id is positive and
 * DEVICE otherwise, and send status 1. A success sends what 12 with the timer bean, and a failure
 * sends 13 for add or 15 for edit, each with a Result.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

public class AlarmSettingModel extends BaseModel implements IAlarmSettingModel {
    public static final String TAG = "AlarmSettingMedel";

    /**
     * Used here only to forward onDestroy.
     */
    public OldAlarmBussiness oldAlarmBussiness;

    public AlarmSettingModel(Context context, SafeHandler handler) {
        super(context, handler);

        oldAlarmBussiness = new OldAlarmBussiness();
    }

    @Override
    public void onDestroy() {
        oldAlarmBussiness.onDestroy();
    }

    @Override
    public void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        // The dp value is spliced in unquoted, so it must already be JSON text: time 08:30 and
        // value {"1":true} give {"time": "08:30","dps":{"1":true}}.
        String actions = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() + "\",\"dps\":" + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        // A wrapper group id above 0 selects GROUP, and 0 or below selects DEVICE; status is sent
        // as 1 whatever the bean's own status is.
        TuyaTimerBuilder builder = new TuyaTimerBuilder.Builder().taskName(null)
                .devId(alarmTimerWrapperBean.getDevId())
                .deviceType(alarmTimerWrapperBean.getGroupId() > 0 ? TimerDeviceTypeEnum.GROUP : TimerDeviceTypeEnum.DEVICE)
                .status(1)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName())
                .actions(actions)
                .appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush()).build();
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
                // Success returns the caller's bean unchanged; nothing here writes the new timer's
                // id into it.
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void editTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {

        AlarmTimerBean bean = alarmTimerWrapperBean.getAlarmTimerBean();
        // Editing needs the timer id kept in the bean's group id, so with no bean or an empty id
        // nothing is sent and no message reaches the handler.
        if (bean == null || TextUtils.isEmpty(bean.getGroupId())) {
            return;
        }

        // The bean is set to status 1 before the request, so it stays changed even if the update
        // fails.
        bean.setStatus(1);
        String actions = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() + "\",\"dps\":" + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        // The earlier check rules out only an empty id, so a non-numeric id makes Long.parseLong
        // throw NumberFormatException before any request is made.
        TuyaTimerBuilder builder = new TuyaTimerBuilder.Builder()
                .timerId(Long.parseLong(bean.getGroupId()))
                .devId(alarmTimerWrapperBean.getDevId())
                .deviceType(alarmTimerWrapperBean.getGroupId() > 0 ? TimerDeviceTypeEnum.GROUP : TimerDeviceTypeEnum.DEVICE)
                .status(1)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName())
                .actions(actions)
                .appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush()).build();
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
                // Edit success reuses what 12, the same code as add success.
                msg.what = 12;
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }
        });
    }
}
