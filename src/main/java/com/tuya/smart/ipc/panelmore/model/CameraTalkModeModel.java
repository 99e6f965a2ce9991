/*
 * Builds the two-row talk mode list (one-way, two-way) from the device's stored "callmode" value
 * and turns a row tap into a message for the page's handler. getListShowData reads the preference
 * on every call, so the check marks follow whatever updateDuplex last wrote. onOperate only posts
 * the chosen talk value and writes nothing, so the stored mode changes only when updateDuplex is
 * called with it.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.mode.TalkModemode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;

/**
 * Talk mode of a camera, kept in the camera's preferences ("callmode"): one-way or two-way. A
 * choice is kept and told as 11111 (the chosen value), the page then redraws.
 */
public class CameraTalkModeModel extends BasePanelMoreModel implements ICameraTalkModeModel {

    /**
     * Row ids for the two choices; onOperate tests a tag against ID_TWO_WAY only.
     */
    public static final String ID_ONE_WAY = "talk_one_way";
    public static final String ID_TWO_WAY = "talk_two_way";

    /**
     * Built from this context and devId, so each device keeps its own talk mode.
     */
    public final SharedPreferencesUtil mPreferences;
    public final List<IDisplayableItem> mData = new ArrayList<>();

    public CameraTalkModeModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        mPreferences = new SharedPreferencesUtil(context, devId);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // Any stored value other than the two-way talk value checks the one-way row, including the
        // -1 default used when nothing is stored.
        boolean twoWay = mPreferences.getIntValue("callmode", -1) == TalkModemode.DOUBLE.getTalkValue();
        // Clearing refills the same list object, so a list returned earlier changes with it.
        mData.clear();
        mData.add(new SpaceItem());
        mData.add(DelegateUtil.generateCheckClickItem(ID_ONE_WAY, mContext.getString(R.string.ipc_basic_talkmode_one), "",
                NormaItem.LOCATE.START, twoWay ? CheckClickItem.CHECK_STATUS.UNCHECK : CheckClickItem.CHECK_STATUS.CHECK, true, false));
        mData.add(DelegateUtil.generateCheckClickItem(ID_TWO_WAY, mContext.getString(R.string.ipc_basic_talkmode_two), "",
                NormaItem.LOCATE.END, twoWay ? CheckClickItem.CHECK_STATUS.CHECK : CheckClickItem.CHECK_STATUS.UNCHECK, true, false));
        return mData;
    }

    @Override
    public void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state) {
        // Any tag other than ID_TWO_WAY, null included, maps to the one-way value; type and state
        // are not used.
        int value = ID_TWO_WAY.equals(tag) ? TalkModemode.DOUBLE.getTalkValue() : TalkModemode.SINGLE.getTalkValue();
        mHandler.sendMessage(MessageBuilder.getMessage(11111, (Object) value));
    }

    @Override
    public void updateDuplex(int talkValue) {
        // The next getListShowData reads this value back to set the check marks.
        mPreferences.putIntValue("callmode", talkValue);
    }
}
