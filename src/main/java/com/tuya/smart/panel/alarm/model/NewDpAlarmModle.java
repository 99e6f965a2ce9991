/*
 * Loads, switches on or off, and deletes the alarm timers of one target through the Tuya home SDK
 * timer service. It reports each outcome by posting a Message to the handler passed to the
 * constructor. The constructor fixes the target id once: when a non-zero group id resolves to a
 * cached group, mDevId becomes that group id as a decimal string. Every later call re-derives
 * device versus group from mDevId through getDeviceTypeEnum. Results arrive asynchronously, so
 * callers read them from the handler rather than from return values.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;

public class NewDpAlarmModle extends BaseModel implements IAlarmModel {
    public static final String TAG = "NewDpAlarmModle";
    /**
     * Task name passed to getTimerList in refreshData; timers are listed under this name.
     */
    public String mTaskName;
    /**
     * Target id used by every SDK call here: either the device id as given or, after the
     * constructor, the group id as a string.
     */
    public String mDevId;
    /**
     * Zero means the target is a single device.
     */
    public long mGroupId;

    public NewDpAlarmModle(Context context, SafeHandler handler, String taskName, String devId, long groupId) {
        super(context, handler);
        mTaskName = taskName;
        mDevId = devId;
        mGroupId = groupId;

        // The group id replaces devId only when the group is found in the SDK data cache;
        // otherwise mDevId keeps the devId argument. For example, groupId 12345 with a cached
        // group gives mDevId "12345".
        if (mGroupId != 0L) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
            if (groupBean != null) {
                mDevId = String.valueOf(mGroupId);
            } else {
            }
        } else {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (deviceBean == null) {
            }
        }
    }


    /**
     * 根据devid判断是群组还是设备
     */
    private TimerDeviceTypeEnum getDeviceTypeEnum(String devId) {
        // Defaults to DEVICE, and only an id that parses as a decimal long and names a cached
        // group yields GROUP. A non-numeric device id throws NumberFormatException, which is
        // caught and leaves DEVICE.
        TimerDeviceTypeEnum timerDeviceTypeEnum = TimerDeviceTypeEnum.DEVICE;
        try {
            long newGroupId = Long.parseLong(devId);
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(newGroupId);
            if (groupBean != null) {
                timerDeviceTypeEnum = TimerDeviceTypeEnum.GROUP;
            }
        } catch (NumberFormatException e) {

        }

        return timerDeviceTypeEnum;
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public void deleteTimer(AlarmTimerBean alarmTimerBean) {
        List<String> timerIds = new ArrayList<>();
        // The bean's groupId field holds the timer id (refreshData copies Timer.getTimerId() into
        // it), so this list names exactly one timer.
        timerIds.add(alarmTimerBean.getGroupId());
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, getDeviceTypeEnum(mDevId),
                timerIds,
                TimerUpdateEnum.DELETE,
                new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Failure posts code 98 with the SDK error code and message; success below
                        // posts 97 carrying the deleted bean.
                        Message msg = MessageBuilder.getCallFailMessage(98, errorCode, errorMessage);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess() {
                        Message msg = MessageBuilder.getMessage(97, alarmTimerBean);
                        mHandler.sendMessage(msg);
                    }
                });
    }


    @Override
    public void modifyTimer(AlarmTimerBean alarmTimerBean, int state) {
        List<String> timerIds = new ArrayList<>();
        timerIds.add(alarmTimerBean.getGroupId());
        //更新状态
        TimerUpdateEnum status = TimerUpdateEnum.OPEN;
        // A state of 0 closes the timer, and any other value opens it.
        if (state == 0) {
            status = TimerUpdateEnum.CLOSE;
        }

        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, getDeviceTypeEnum(mDevId), timerIds, status,
                new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Unlike deleteTimer, the failure message here also carries the bean
                        // alongside the error code and message.
                        Message msg = MessageBuilder.getCallFailMessage(96, errorCode, errorMessage, alarmTimerBean);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess() {
                        // The status is written to the bean only after the SDK confirms the
                        // change, so a failed update leaves the bean unchanged.
                        alarmTimerBean.setStatus(state);
                        Message msg = MessageBuilder.getMessage(95, alarmTimerBean);
                        mHandler.sendMessage(msg);
                    }
                });
    }

    @Override
    public void refreshData(String devId) {
        // The query uses the fields mTaskName and mDevId; the result is posted as message 99 on
        // success or 100 on error.
        TuyaHomeSdk.getTimerInstance().getTimerList(mTaskName, mDevId, getDeviceTypeEnum(mDevId),
                new ITuyaDataCallback<TimerTask>() {
                    @Override
                    public void onSuccess(TimerTask timerTask) {
                        List<AlarmTimerBean> tiemBeans = new ArrayList<AlarmTimerBean>();
                        List<Timer> resultTimers = timerTask.getTimerList();
                        // A null or empty timer list falls through, and message 99 is still posted
                        // with an empty list.
                        if (resultTimers == null || resultTimers.isEmpty()) {
                        } else {
                            for (int i = 0; i < resultTimers.size(); i++) {
                                Timer timer = resultTimers.get(i);
                                AlarmTimerBean alarmTimerBean = new AlarmTimerBean();
                                alarmTimerBean.setLoops(timer.getLoops());
                                alarmTimerBean.setValue(timer.getValue());
                                alarmTimerBean.setTime(timer.getTime());
                                alarmTimerBean.setStatus(timer.getStatus());
                                // The timer id is stored in groupId, which is where deleteTimer
                                // and modifyTimer read it back from.
                                alarmTimerBean.setGroupId(timer.getTimerId());
                                alarmTimerBean.setIsAppPush(timer.isAppPush());
                                alarmTimerBean.setAliasName(timer.getRemark());
                                tiemBeans.add(alarmTimerBean);
                            }
                        }
                        Message msg = new Message();
                        msg.what = 99;
                        Bundle bundle = new Bundle();
                        // The cast holds because tiemBeans is an ArrayList; receivers read the
                        // list under the key "key_refresh_data".
                        bundle.putParcelableArrayList("key_refresh_data", (ArrayList<? extends Parcelable>) tiemBeans);
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Errors are posted as message 100, with a Result holding the code and
                        // message in obj.
                        Result resultObj = new Result();
                        resultObj.errorCode = errorCode;
                        resultObj.error = errorMessage;
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = resultObj;
                        mHandler.sendMessage(msg);
                    }
                });
    }

}
