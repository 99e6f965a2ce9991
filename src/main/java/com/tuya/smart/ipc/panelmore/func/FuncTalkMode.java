/*
 * Talk-mode entry that shows whether two-way or one-way talk is set for one device. It reads the
 * stored mode from that device's preferences each time the list is built, so the label follows the
 * latest saved value.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.mode.TalkModemode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 对讲类型
 */
public class FuncTalkMode extends DevFunc {
    public String mDevId;

    public FuncTalkMode(int id, String devId) {
        super(id);
        mDevId = devId;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();

        // Preferences are opened under the device id, so each device keeps its own stored mode.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context, mDevId);
        // A missing "callmode" key yields -1, which is compared like any other number.
        int talkModeNum = sharedPreferencesUtil.getIntValue("callmode", -1);
        // Only an exact match with DOUBLE's talk value selects the two-way label; every other
        // number shows one-way.
        boolean isDoubleTalk = TalkModemode.DOUBLE.getTalkValue() == talkModeNum;
        String talkMode = isDoubleTalk ? context.getString(R.string.ipc_basic_talkmode_two) : context.getString(R.string.ipc_basic_talkmode_one);

        list.add(DelegateUtil.generateCheckClickItem(
                getId(),
                context.getString(getNameResId())
                , talkMode,
                NormaItem.LOCATE.MIDDLE,
                CheckClickItem.CHECK_STATUS.NONE,
                true));
        return list;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_talkmode;
    }
}
