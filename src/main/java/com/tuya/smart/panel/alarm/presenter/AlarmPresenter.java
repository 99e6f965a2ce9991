/*
 * Connects the timer screen to two models chosen once in the constructor. The list model loads,
 * deletes and switches timers, and the setting model adds and edits them. Both report back as
 * messages on the presenter's handler, and handleMessage turns each one into a new list on the
 * view, a reload or an error tip. A successful change is followed by refresh, so the view shows
 * the reloaded list rather than a local edit.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.alarm.model.AlarmModel;
import com.tuya.smart.panel.alarm.model.AlarmSettingModel;
import com.tuya.smart.panel.alarm.model.IAlarmModel;
import com.tuya.smart.panel.alarm.model.IAlarmSettingModel;
import com.tuya.smart.panel.alarm.model.NewDpAlarmModle;
import com.tuya.smart.panel.alarm.model.NewDpAlarmSettingModel;
import com.tuya.smart.panel.alarm.view.IAlarmView;

import java.util.ArrayList;

/**
 * The timer list of a device or group: loads it, adds, edits, deletes and switches timers, and
 * reloads after each change.
 */
public class AlarmPresenter extends BasePresenter {
    public final Context mContext;
    public final IAlarmView mView;
    public final String mDevId;
    public final long mGroupId;
    public final IAlarmModel mModel;
    public final IAlarmSettingModel mSettingModel;

    /** taskName: the timers of one data point (per-DP timers); null for the device's timers. */
    public AlarmPresenter(Context context, IAlarmView view, String devId, long groupId, String taskName) {
        super(context);
        mContext = context;
        mView = view;
        mGroupId = groupId;
        // A group is addressed by its id as a string, so groupId 42 gives mDevId "42"; a groupId
        // of 0 or less keeps devId. refresh loads this value, and every new or edited timer is
        // wrapped with it.
        mDevId = groupId > 0 ? String.valueOf(groupId) : devId;
        if (taskName == null) {
            mModel = new AlarmModel(context, mHandler, mDevId);
            mSettingModel = new AlarmSettingModel(context, mHandler);
        } else {
            // The per-DP models get the raw devId and groupId and the task name, not the merged
            // mDevId.
            mModel = new NewDpAlarmModle(context, mHandler, taskName, devId, groupId);
            mSettingModel = new NewDpAlarmSettingModel(context, mHandler, taskName);
        }
    }

    public void refresh() {
        mModel.refreshData(mDevId);
    }

    /** A timer at time ("HH:mm") on the given days ("1111111", Sunday first) that sets dpId to value. */
    public void addTimer(String time, String loops, String dpId, Object value, boolean notify) {
        mSettingModel.addTimer(new AlarmTimerWrapperBean(timer(null, time, loops, dpId, value, notify), mDevId, mGroupId));
    }

    public void editTimer(AlarmTimerBean old, String time, String loops, String dpId, Object value, boolean notify) {
        // The old timer's group id goes into the new bean, which is otherwise built exactly as in
        // addTimer.
        mSettingModel.editTimer(new AlarmTimerWrapperBean(timer(old.getGroupId(), time, loops, dpId, value, notify), mDevId, mGroupId));
    }

    /**
     * The action is a one-entry JSON object, so dpId "1" with value true becomes {"1":true}. The
     * id is null for a new timer.
     */
    private static AlarmTimerBean timer(String id, String time, String loops, String dpId, Object value, boolean notify) {
        AlarmTimerBean bean = new AlarmTimerBean();
        bean.setGroupId(id);
        bean.setTime(time);
        bean.setLoops(loops);
        JSONObject dps = new JSONObject();
        dps.put(dpId, value);
        bean.setValue(dps.toJSONString());
        bean.setIsAppPush(notify);
        return bean;
    }

    public void deleteTimer(AlarmTimerBean bean) {
        mModel.deleteTimer(bean);
    }

    public void switchTimer(AlarmTimerBean bean, boolean on) {
        // The model takes the status as an int: 1 for on, 0 for off.
        mModel.modifyTimer(bean, on ? 1 : 0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 99:
                // A missing list is shown as an empty one, so the view gets no null from here.
                ArrayList<AlarmTimerBean> list = msg.getData().getParcelableArrayList("key_refresh_data");
                mView.showTimers(list == null ? new ArrayList<AlarmTimerBean>() : list);
                break;
            case 12:
            case 14:
            case 95:
            case 97:
                // These codes reload the list from the model instead of patching the view.
                refresh();
                break;
            case 13:
            case 15:
            case 96:
            case 98:
            case 100:
                // These codes carry a Result in obj, and its code and message go to the shared
                // error tip.
                Result result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error);
                break;
            default:
                break;
        }
        // Every message, handled or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter created both models in its constructor, so it releases them here too.
        mModel.onDestroy();
        mSettingModel.onDestroy();
    }
}
