/*
 * Check list of alarm intervals in which each row's id carries its position in VALUES, not the
 * value itself. onOperate parses that position back to pick the value, which it sends through the
 * manager inherited from DpFunc. The current interval is compared as text against VALUES to decide
 * which row is checked.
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

/**
 * The least time between two motion alarms: 1, 3 or 5 minutes, one check row each (id = this
 * func's id + 0-2); checking one sends it to the camera.
 */
public class FuncMotionAlarmInterval extends DpFunc {

    private static final String[] VALUES = {"1", "3", "5"};

    public FuncMotionAlarmInterval(ITuyaMqttCameraDeviceManager tuyaCamera) {
        super(tuyaCamera);
    }

    @Override
    public String getId() {
        return "FuncMotionAlarmInterval";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_alarm_interval;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null && mISyteNoCamera.isSupportMotionAlarmInterval();
    }

    @Override
    public Object getCurrentValue() {
        return mISyteNoCamera.getMotionAlarmInterval();
    }

    @Override
    public String getDescribe(Context context) {
        // The value text is the row's name, not the current interval.
        return context.getString(getNameResId());
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // The action "FuncMotionAlarmInterval2" leaves "2", which is index 2, so "5" is set. A
        // non-numeric suffix throws NumberFormatException, and one outside 0-2 throws
        // ArrayIndexOutOfBoundsException.
        int index = Integer.parseInt(action.substring(getId().length()));
        mISyteNoCamera.setMotionAlarmInterval(VALUES[index]);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // A current value of 3, whether an Integer or the string "3", becomes "3" and checks the
        // middle row; null becomes "null" and checks none.
        String current = String.valueOf(getCurrentValue());
        for (int i = 0; i < VALUES.length; i++) {
            NormaItem.LOCATE locate = i == 0 ? NormaItem.LOCATE.START : i == VALUES.length - 1 ? NormaItem.LOCATE.END : NormaItem.LOCATE.MIDDLE;
            list.add(DelegateUtil.generateCheckClickItem(getId() + i, context.getString(R.string.ipc_settings_alarm_interval_minutes, VALUES[i]), "", locate,
                    VALUES[i].equals(current) ? CheckClickItem.CHECK_STATUS.CHECK : CheckClickItem.CHECK_STATUS.UNCHECK,
                    true, false));
        }
        return list;
    }
}
