/*
 * Loads, deletes and opens or closes the timers of one device under a task name fixed at
 * construction, and reports results to the handler with the same what-codes as AlarmModel: 99/100
 * for refresh, 97/98 for delete and 95/96 for open or close. The device type is always DEVICE,
 * with no group lookup. refreshData ignores its argument and uses the stored device id. Delete and
 * toggle failures are built through MessageBuilder's call-fail helper, and the toggle failure also
 * carries the bean.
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
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;

@Deprecated
public class DpAlarmModel extends BaseModel implements IAlarmModel {

    /**
     * Task name passed to the SDK when listing timers; delete and modify do not use it.
     */
    public String mTaskName;
    /**
     * Device id used by every SDK call in this class, including refreshData.
     */
    public String mDevId;

    public DpAlarmModel(Context context, SafeHandler handler, String taskName, String devId) {
        super(context, handler);
        mTaskName = taskName;
        mDevId = devId;
    }

    @Override
    public void deleteTimer(final AlarmTimerBean bean) {

        List<String> list = new ArrayList<>();
        // The timer id read from the bean's group id field, sent as a one-element id list.
        list.add(bean.getGroupId());

        // The type is fixed to DEVICE, unlike AlarmModel, which looks up whether the id names a
        // group.
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, TimerDeviceTypeEnum.DEVICE, list, TimerUpdateEnum.DELETE, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // A delete failure is reported as 98 with the SDK's error code and message.
                Message msg = MessageBuilder.getCallFailMessage(98, errorCode, errorMessage);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                // Success sends 97 with the deleted bean.
                Message msg = MessageBuilder.getMessage(97, bean);
                mHandler.sendMessage(msg);

            }
        });
    }

    @Override
    public void modifyTimer(final AlarmTimerBean bean, final int status) {
        List<String> list = new ArrayList<>();
        list.add(bean.getGroupId());

        // Status 0 closes the timer, and any other value opens it.
        TimerUpdateEnum action = status == 0 ? TimerUpdateEnum.CLOSE : TimerUpdateEnum.OPEN;
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, TimerDeviceTypeEnum.DEVICE, list, action, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // Unlike the delete failure, the toggle failure also passes the bean to the
                // message helper.
                Message msg = MessageBuilder.getCallFailMessage(96, errorCode, errorMessage, bean);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {

                // The local status is updated only on success, so a failed toggle leaves the bean
                // unchanged.
                bean.setStatus(status);

                Message msg = MessageBuilder.getMessage(95, bean);
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * No business object is held here, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void refreshData(String devId) {

        // The devId argument is not used; the list always comes from mDevId under mTaskName.
        TuyaHomeSdk.getTimerInstance().getTimerList(mTaskName, mDevId, TimerDeviceTypeEnum.DEVICE, new ITuyaDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask result) {

                ArrayList<AlarmTimerBean> alarmTimerBeanList = new ArrayList<AlarmTimerBean>();
                List<Timer> timerList = result.getTimerList();
                // A null or empty list still sends 99 with an empty bundle list.
                if (timerList != null && !timerList.isEmpty()) {
                    for (int i = 0; i < timerList.size(); i++) {
                        Timer timer = timerList.get(i);
                        AlarmTimerBean alarmTimerBean = new AlarmTimerBean();
                        alarmTimerBean.setLoops(timer.getLoops());
                        alarmTimerBean.setValue(timer.getValue());
                        alarmTimerBean.setTime(timer.getTime());
                        alarmTimerBean.setStatus(timer.getStatus());
                        // The timer id goes into the group id field, which delete and modify read
                        // back.
                        alarmTimerBean.setGroupId(timer.getTimerId());
                        alarmTimerBean.setAliasName(timer.getRemark());
                        alarmTimerBean.setIsAppPush(timer.isAppPush());
                        alarmTimerBeanList.add(alarmTimerBean);
                    }
                }
                Message msg = new Message();
                msg.what = 99;
                Bundle bundle = new Bundle();
                // The list travels in the data bundle under key_refresh_data rather than in obj.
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
