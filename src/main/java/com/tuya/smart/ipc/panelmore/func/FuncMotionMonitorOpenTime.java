/*
 * Drives the alarm timer row for cameras that have motion monitoring or sound detection but lack
 * all-time-open monitoring, the reverse of FuncLocalOpenTime's condition. onOperate routes CLICK
 * and CHECK to separate handlers, and each branches on whether the action string contains the
 * ALL_TIME sub-action name. All-time actions write to the manager through setMotionMonitorAllTime.
 * Other actions either write as well or post mMsgWhat2TimeActivity to the caller's Handler,
 * depending on whether a time piece is known. mCurTimePiece and mIsCurrentAllTimeChecked are not
 * assigned after construction here, so their values come from whoever holds the object.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;

public class FuncMotionMonitorOpenTime extends DpFunc {


    public int mMsgWhat2TimeActivity;
    /**
     * An empty string means no time piece is known; onCheck then posts the message instead of
     * writing.
     */
    public String mCurTimePiece = "";
    /**
     * onClick reads this flag to toggle the all-time setting, so it has to reflect the device's
     * current state.
     */
    public boolean mIsCurrentAllTimeChecked = false;


    public FuncMotionMonitorOpenTime(ITuyaMqttCameraDeviceManager _iSyteNoCamera, int msgwhat2TimeActivity) {
        super(_iSyteNoCamera);
        mMsgWhat2TimeActivity = msgwhat2TimeActivity;
    }


    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null && !mISyteNoCamera.isSupportMotionMonitorAllTimeOpen()
                && (mISyteNoCamera.isSupportMotionMonitor() || mISyteNoCamera.isSupportSoundCheck());
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // Operate types other than CLICK and CHECK are ignored.
        switch (operateType) {
            case CLICK:
                onClick(action, handler);
                break;
            case CHECK:
                onCheck(action, isChecked, handler);
                break;
            default:
                break;
        }
    }

    private void onCheck(String action, boolean isChecked, Handler handler) {
        // contains is used instead of equals, so any action string that includes the ALL_TIME name
        // takes this branch.
        if (action.contains(CameraNotifyModel.SUB_ACTION.ALL_TIME.name())) {
            // The inverse of isChecked is written, so an all-time check event with isChecked false
            // sends true.
            mISyteNoCamera.setMotionMonitorAllTime(!isChecked);
        } else {
            // For example, checking while mCurTimePiece is empty posts the bare message; checking
            // with a time piece, or unchecking, writes isChecked to the device.
            if (TextUtils.isEmpty(mCurTimePiece) && isChecked) {
                handler.sendEmptyMessage(mMsgWhat2TimeActivity);
            } else {
                mISyteNoCamera.setMotionMonitorAllTime(isChecked);
            }
        }
    }

    private void onClick(String action, Handler handler) {
        if (action.contains(CameraNotifyModel.SUB_ACTION.ALL_TIME.name())) {
            // A click flips the stored flag rather than using an incoming checked state.
            mISyteNoCamera.setMotionMonitorAllTime(!mIsCurrentAllTimeChecked);
        } else {
            // The message carries the current time piece together with the what code.
            handler.sendMessage(MessageBuilder.getMessage(mMsgWhat2TimeActivity, mCurTimePiece));
        }
    }

    @Override
    public Object getCurrentValue() {
        return "";
    }

    @Override
    public String getId() {
        return FuncMotionMonitorOpenTime.class.getSimpleName();
    }

    @Override
    public int getNameResId() {
        // No name resource is used; the row label comes from getDescribe.
        return 0;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> basicTimeItems = new ArrayList<>();
        CheckClickItem timeItem = DelegateUtil.generateCheckClickItem(getId(), getDescribe(context), "",
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        basicTimeItems.add(timeItem);
        return basicTimeItems;
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_alarm_timer_settings);
    }
}
