/*
 * Loads, deletes and opens or closes the timers of a device or group through the SDK timer
 * service, and reports each outcome to the handler given at construction as a Message. The target
 * is treated as a GROUP when its id parses as a number that names a known group bean, and as a
 * DEVICE otherwise. Replies use paired what-codes: 99/100 for refresh, 97/98 for delete and 95/96
 * for open or close. A success carries the bean or a bundle of beans, and a failure carries a
 * Result with the SDK's code and message. The timer id is kept in the bean's group id field in
 * every direction.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;

public class AlarmModel extends BaseModel implements IAlarmModel {

    public static final String TAG = "AlarmModel";

    /**
     * Target of delete and modify; refreshData takes its id as an argument instead of using this
     * field.
     */
    public String mDevId;

    /**
     * Used here only to forward onDestroy.
     */
    public OldAlarmBussiness oldAlarmBussiness;

    public AlarmModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        mDevId = devId;
        oldAlarmBussiness = new OldAlarmBussiness();
    }

    /**
     * A numeric id with no matching group bean also stays DEVICE, so GROUP is returned only when
     * both the parse and the lookup succeed.
     */
    private TimerDeviceTypeEnum getDeviceTypeEnum(String devId) {
        TimerDeviceTypeEnum type = TimerDeviceTypeEnum.DEVICE;
        try {
            if (TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(devId)) != null) {
                type = TimerDeviceTypeEnum.GROUP;
            }
        } catch (NumberFormatException e) {
            //异常在于id是设备id，转化为数字失败
        }
        return type;
    }

    @Override
    public void deleteTimer(final AlarmTimerBean alarmTimerBean) {
        final List<String> tmpList = new ArrayList<>();
        // The SDK takes a list of timer ids; this list holds just the one id, read from the bean's
        // group id field.
        tmpList.add("" + alarmTimerBean.getGroupId());
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, getDeviceTypeEnum(mDevId), tmpList, TimerUpdateEnum.DELETE, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // A failure reaches the handler as what 98 with a Result holding the SDK's error
                // code and message.
                Message msg = new Message();
                Result result = new Result();
                result.error = errorMessage;
                result.errorCode = errorCode;
                msg.what = 98;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                Message msg = new Message();

                // 97 carries the same bean that was passed in, so the receiver gets the deleted
                // entry itself.
                msg.what = 97;
                msg.obj = alarmTimerBean;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void modifyTimer(final AlarmTimerBean alarmTimerBean, final int status) {
        final List<String> tmpList = new ArrayList<>();
        tmpList.add("" + alarmTimerBean.getGroupId());
        // Status 0 closes the timer, and any other value, such as 1 or 2, opens it.
        TimerUpdateEnum enumType = status == 0 ? TimerUpdateEnum.CLOSE : TimerUpdateEnum.OPEN;

        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, getDeviceTypeEnum(mDevId), tmpList, enumType, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Message msg = new Message();
                Result result = new Result();
                result.error = errorMessage;
                result.errorCode = errorCode;
                msg.what = 96;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                // The local status changes only after the server confirms, so a failed call leaves
                // the bean as it was.
                alarmTimerBean.setStatus(status);

                // Success is reported as 95 with the updated bean, and the message is built
                // through MessageBuilder instead of by hand.
                Message msg = MessageBuilder.getMessage(95, alarmTimerBean);
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        oldAlarmBussiness.onDestroy();
    }

    @Override
    public void refreshData(String devId) {

        // Lists with no task name and as DEVICE or GROUP, using the devId argument rather than
        // mDevId.
        TuyaHomeSdk.getTimerInstance().getTimerList(null, devId, getDeviceTypeEnum(devId), new ITuyaDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask result) {
                ArrayList<AlarmTimerBean> alarmTimerBeanList = new ArrayList<>();
                List<Timer> timerList = result.getTimerList();
                // A null or empty timer list still sends 99 with an empty list, so a successful
                // refresh always delivers a bundle.
                if (timerList != null && !timerList.isEmpty()) {
                    for (int i = 0; i < timerList.size(); i++) {
                        Timer timer = timerList.get(i);
                        AlarmTimerBean alarmTimerBean = new AlarmTimerBean();
                        alarmTimerBean.setLoops(timer.getLoops());
                        alarmTimerBean.setValue(timer.getValue());
                        alarmTimerBean.setTime(timer.getTime());
                        alarmTimerBean.setStatus(timer.getStatus());
                        // The timer id is stored in the group id field, which is where delete and
                        // modify read it back.
                        alarmTimerBean.setGroupId(timer.getTimerId());
                        // The timer's remark becomes the bean's alias name.
                        alarmTimerBean.setAliasName(timer.getRemark());
                        alarmTimerBean.setIsAppPush(timer.isAppPush());
                        alarmTimerBeanList.add(alarmTimerBean);
                    }
                }
                Message msg = new Message();
                msg.what = 99;
                Bundle bundle = new Bundle();
                // The list travels in the message's data bundle under key_refresh_data, not in obj
                // as in the other replies.
                bundle.putParcelableArrayList("key_refresh_data", alarmTimerBeanList);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String errorCode, String error) {
                Message msg = new Message();
                Result result = new Result();
                result.error = error;
                result.errorCode = errorCode;
                // A refresh failure is reported as 100 with a Result.
                msg.what = 100;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });
    }
}
