/*
 * Creates and updates alarm timers for a device or group through the Tuya home SDK, and checks
 * whether a target supports timer notifications. addTimer and editTimer both build a timer from
 * the wrapper bean. The action JSON joins the bean's time and dp value. A positive group id
 * selects a group target addressed by that id; otherwise the wrapper's device id is used. Outcomes
 * go to the handler as messages 12/13 for add and 14/15 for edit. getIsSupportNotifition instead
 * returns an Observable that wraps the notice query of oldAlarmBussiness.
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
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerTypeEnum;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NewDpAlarmSettingModel extends BaseModel implements IAlarmSettingModel {

    public static final String TAG = "NewDpAlarmSettingModel";
    /**
     * Task name set on timers created by addTimer; editTimer addresses the timer by its id and
     * sets no task name.
     */
    public String mTaskName;
    /**
     * Created once per model; getIsSupportNotifition runs its notice query through it.
     */
    public final OldAlarmBussiness oldAlarmBussiness;

    public NewDpAlarmSettingModel(Context context, SafeHandler mHandler, String taskName) {
        super(context, mHandler);
        mTaskName = taskName;
        oldAlarmBussiness = new OldAlarmBussiness();
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Sorts the wrapper's target into four kinds. A non-zero group id with a cached group gives
     * MESH_GROUP when the group has a non-empty mesh id, else DEVICE_GROUP. Otherwise a cached
     * device gives MESH when it is BLE mesh, else DEVICE. The result is null when the group or
     * device is not in the cache.
     */
    private TimerTypeEnum getTimerTypeEnum(AlarmTimerWrapperBean alarmTimerWrapperBean) {

        long groupId = alarmTimerWrapperBean.getGroupId();
        String devId = alarmTimerWrapperBean.getDevId();

        TimerTypeEnum timerDeviceTypeEnum = null;
        if (groupId != 0L) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (groupBean != null) {
                final String meshId = groupBean.getMeshId();
                if (!TextUtils.isEmpty(meshId) && !TextUtils.isEmpty(groupBean.getMeshId())) {
                    //蓝牙mesh群组
                    timerDeviceTypeEnum = TimerTypeEnum.MESH_GROUP;
                } else {
                    timerDeviceTypeEnum = TimerTypeEnum.DEVICE_GROUP;
                }
            } else {
            }
        } else {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

            if (deviceBean != null) {
                if (deviceBean.isBleMesh()) {
                    timerDeviceTypeEnum = TimerTypeEnum.MESH;
                } else {
                    timerDeviceTypeEnum = TimerTypeEnum.DEVICE;
                }
            } else {
            }
        }

        return timerDeviceTypeEnum;
    }


    /**
     * 根据devid判断是群组还是设备
     */
    private TimerTypeEnum getDeviceTypeEnum(String devId) {
        // Defaults to DEVICE, and a decimal id naming a cached group gives DEVICE_GROUP. A
        // non-numeric id throws NumberFormatException, which is caught and leaves DEVICE.
        TimerTypeEnum timerDeviceTypeEnum = TimerTypeEnum.DEVICE;
        try {
            long newGroupId = Long.valueOf(devId);
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(newGroupId);
            if (groupBean != null) {
                timerDeviceTypeEnum = TimerTypeEnum.DEVICE_GROUP;
            }
        } catch (NumberFormatException e) {

        }

        return timerDeviceTypeEnum;
    }

    @Override
    public void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        // The dp value is inserted raw, so it must already be a JSON object. For example, time
        // "08:30" and value {"1":true} give {"time": "08:30","dps":{"1":true}}.
        String actons = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() + "\",\"dps\":" + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        // A group id above zero makes a group timer addressed by the group id as a decimal string,
        // so 42 becomes "42". Zero or a negative id falls back to the wrapper's devId.
        TimerDeviceTypeEnum deviceTypeEnum = alarmTimerWrapperBean.getGroupId() > 0 ? TimerDeviceTypeEnum.GROUP : TimerDeviceTypeEnum.DEVICE;
        String targetId = deviceTypeEnum == TimerDeviceTypeEnum.GROUP ? (alarmTimerWrapperBean.getGroupId() + "") : alarmTimerWrapperBean.getDevId();
        // New timers are created enabled (status 1) whatever status the bean holds.
        TuyaTimerBuilder timerBuilder = new TuyaTimerBuilder.Builder()
                .taskName(mTaskName).devId(targetId)
                .deviceType(deviceTypeEnum)
                .actions(actons)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName())
                .status(1)
                .appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush())
                .build();

        TuyaHomeSdk.getTimerInstance().addTimer(timerBuilder, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Result result = new Result();
                result.errorCode = code;
                result.error = error;
                Message msg = new Message();
                // Failure posts what=13 with a Result holding the code and message; success posts
                // what=12 with the added bean.
                msg.what = 13;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                Message msg = new Message();
                msg.what = 12;
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void editTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        // With no bean, the method returns before any request, and the handler receives no
        // message.
        final AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();

        if (alarmTimerBean == null) {
            return;
        }
        if (alarmTimerBean != null) {
            // The bean is marked enabled to match the status 1 sent below, so the bean posted on
            // success already shows enabled.
            alarmTimerBean.setStatus(1);
        }

        String actons = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() + "\",\"dps\":" + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        TimerDeviceTypeEnum deviceTypeEnum = alarmTimerWrapperBean.getGroupId() > 0 ? TimerDeviceTypeEnum.GROUP : TimerDeviceTypeEnum.DEVICE;
        String targetId = deviceTypeEnum == TimerDeviceTypeEnum.GROUP ? (alarmTimerWrapperBean.getGroupId() + "") : alarmTimerWrapperBean.getDevId();
        TuyaTimerBuilder timerBuilder = new TuyaTimerBuilder.Builder()
                .timerId(Long.parseLong(alarmTimerBean.getGroupId()))
                .devId(targetId)
                .deviceType(deviceTypeEnum)
                .actions(actons)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName())
                .status(1)
                .appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush())
                .build();
        TuyaHomeSdk.getTimerInstance().updateTimer(timerBuilder, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                Result result = new Result();
                result.errorCode = s;
                result.error = s1;
                Message msg = new Message();
                // Failure posts what=15 with a Result; success below posts what=14 with the edited
                // bean.
                msg.what = 15;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                Message msg = new Message();
                msg.what = 14;
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);

            }
        });

    }

    /**
     * The query starts only when the Observable is subscribed, runs on an io thread, and is
     * observed on the Android main thread. It emits either one flag or an error made from a bare
     * Throwable.
     */
    public Observable<Boolean> getIsSupportNotifition(String devId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emmiter) throws Exception {
                // Device or group type for the query comes from getDeviceTypeEnum(devId).
                oldAlarmBussiness.isSupportTimerNotice(devId, getDeviceTypeEnum(devId), new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean flag, String s1) {
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean flag, String s1) {
                        // Even in onSuccess, a response not marked successful is reported through
                        // onError, the same as onFailure.
                        if (businessResponse.isSuccess()) {
                            emmiter.onNext(flag);
                        } else {
                            emmiter.onError(new Throwable());
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
}
