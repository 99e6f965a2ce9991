/*
 * Represents a home-page display switch whose on/off state is held in isShowAtHome. It renders
 * that state as a single switch row and reports each toggle to a caller-supplied Handler.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;

/**
 * 首页展示
 */
public class FuncShowAtHome extends DevFunc {
    /**
     * Current switch state shown in the row; it is not the value isSupport returns.
     */
    public boolean isShowAtHome;

    public FuncShowAtHome(int id, boolean isShowAtHome) {
        super(id);
        this.isShowAtHome = isShowAtHome;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        list.add(DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, isShowAtHome));
        return list;
    }

    @Override
    public int getNameResId() {
        return R.string.xhzj_text_show_athome;
    }

    @Override
    public void onOperate(String name
            , ICameraFunc.OPERATE_TYPE type
            , boolean result, Handler handler) {
        // Wraps the toggle result in a message keyed by mMsgClick, so the handler must be
        // non-null.
        Message msg = MessageBuilder.getMessage(mMsgClick, result);
        handler.sendMessage(msg);
    }

    @Override
    public boolean isSupport() {
        // The entry is listed unconditionally.
        return true;
    }

    /**
     * Despite its name, this changes the switch state read by getDisplayableItemClassType, not
     * isSupport.
     */
    public void setSupport(boolean show) {
        isShowAtHome = show;
    }
}
