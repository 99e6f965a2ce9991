/*
 * Shows an alarm timer settings row that, when operated, only posts a message code to the caller's
 * Handler; handling that message is left to the receiver. It appears when the device supports
 * all-time-open motion monitoring together with motion monitoring or sound detection.
 * FuncMotionMonitorOpenTime requires the opposite all-time condition, so for the same manager at
 * most one of the two is supported.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncLocalOpenTime extends DpFunc {


    /**
     * This is the message what code passed in by the creator; each operation sends it.
     */
    public int mMsgWhat;

    public FuncLocalOpenTime(int _msgWhat, ITuyaMqttCameraDeviceManager _iSyteNoCamera) {
        super(_iSyteNoCamera);
        mMsgWhat = _msgWhat;
    }


    @Override
    public boolean isSupport() {
        // The null check comes first, so a missing manager yields false before any capability call
        // is made.
        return mISyteNoCamera != null && mISyteNoCamera.isSupportMotionMonitorAllTimeOpen()
                && (mISyteNoCamera.isSupportMotionMonitor() || mISyteNoCamera.isSupportSoundCheck());
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // Click, check and every other operate type send the same empty message. The handler
        // argument must be non-null.
        handler.sendEmptyMessage(mMsgWhat);
    }

    @Override
    public Object getCurrentValue() {
        // Neither a value nor a description is provided; the row label comes from getNameResId
        // instead.
        return null;
    }

    @Override
    public String getDescribe(Context context) {
        return null;
    }

    @Override
    public String getId() {
        return FuncLocalOpenTime.class.getSimpleName();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_alarm_timer_settings;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> basicTimeItems = new ArrayList<>();
        // The value text is empty, so the row shows only the alarm timer label.
        CheckClickItem timeItem = DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "",
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        basicTimeItems.add(timeItem);
        return basicTimeItems;
    }

}
