/*
 * A talk mode row that always counts as supported. Its value is read from the device's preferences
 * each time the rows are built.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.mode.TalkModemode;
import com.tuya.smart.camera.ui.old.R;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;

/**
 * Talk mode (one-way or two-way, kept in the camera's preferences "callmode"); a tap opens its page.
 */
public class FuncTalkMode extends FuncClickRow {
    public final String mDevId;

    public FuncTalkMode(int msgWhat, String devId) {
        super(msgWhat, R.string.ipc_basic_talkmode);
        mDevId = devId;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public String getValue(Context context) {
        // A missing callmode key reads as -1. Only a stored value equal to DOUBLE's talk value
        // shows two-way; any other value shows one-way.
        boolean twoWay = TalkModemode.DOUBLE.getTalkValue() == new SharedPreferencesUtil(context, mDevId).getIntValue("callmode", -1);
        return context.getString(twoWay ? R.string.ipc_basic_talkmode_two : R.string.ipc_basic_talkmode_one);
    }
}
