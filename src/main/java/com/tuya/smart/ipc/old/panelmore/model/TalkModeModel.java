/*
 * Wraps CameraTalkModeModel, which shares the page's handler. Rows are converted into this list's
 * row types on each call. Operations are passed on with the operate type matched by name, and
 * updateDuplex hands on the talk value unchanged.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.panelmore.model.CameraTalkModeModel;
import com.tuya.smart.ipc.old.panelmore.adapter.item.DisplayableItems;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

import java.util.List;

/**
 * The talk mode page of the old settings list, over the settings pages' talk mode model
 * (CameraTalkModeModel, which keeps the mode in the camera's preferences and posts 11111).
 */
public class TalkModeModel extends BaseModel implements ITalkModeModel {
    public final CameraTalkModeModel mTalk;

    public TalkModeModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        // Built with the same handler, so whatever the inner model posts reaches this page.
        mTalk = new CameraTalkModeModel(context, handler, devId);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        return DisplayableItems.from(mTalk.getListShowData());
    }

    @Override
    public void onOperate(String key, ICameraFunc.OPERATE_TYPE type, boolean isChecked) {
        // valueOf matches by name and throws IllegalArgumentException if the other enum lacks
        // CLICK, SWITCH or CHECK.
        mTalk.onOperate(key, com.tuya.smart.camera.base.func.ICameraFunc.OPERATE_TYPE.valueOf(type.name()), isChecked);
    }

    @Override
    public void updateDuplex(int talkValue) {
        mTalk.updateDuplex(talkValue);
    }

    @Override
    public void onDestroy() {
        // The inner model goes first, then this one.
        mTalk.onDestroy();
        super.onDestroy();
    }
}
