/*
 * Base for settings list entries that act on the device as a whole. The constructor's number is
 * both the row id, as its decimal string, and the handler message code.
 * getDisplayableItemClassType builds one clickable check-click row from the subclass's name
 * resource and getDescribe, and onOperate sends the code when that row is clicked. isSupport
 * always returns true, so the row is always offered.
 */
package com.tuya.smart.camera.base.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A function of the device itself rather than of a data point: one row that, when tapped, sends
 * its identity to the screen's handler.
 */
public abstract class DevFunc implements ICameraFunc {

    public int mMsgClick;

    public DevFunc(int identity) {
        mMsgClick = identity;
    }

    @Override
    public String getId() {
        // E.g. identity 1001 gives the row id "1001"; the same 1001 is the message sent on a
        // click.
        return String.valueOf(mMsgClick);
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    public String getDescribe(Context context) {
        return "";
    }

    public Object getCurrentValue() {
        return null;
    }

    @Override
    public void onOperate(String action, OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // SWITCH and CHECK do nothing, and the action and isChecked arguments are not read.
        if (operateType == OPERATE_TYPE.CLICK) {
            handler.sendEmptyMessage(mMsgClick);
        }
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // MIDDLE position and no check mark; the six-argument DelegateUtil overload makes a
        // clickable row also show its arrow. The value text comes from getDescribe, empty unless a
        // subclass overrides it.
        list.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), getDescribe(context),
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return list;
    }
}
