/*
 * Builds the chime page from one FuncChimeChoose. Row taps are routed to that func by id prefix.
 * When the doorbell reports a CHIME change, the page gets 1203 to redraw.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncChimeChoose;

import java.util.ArrayList;
import java.util.List;

/**
 * The doorbell's chime: one check row per kind; the doorbell's answer redraws the page (1203).
 */
public class CameraChimeModel extends BasePanelMoreModel implements ICameraChimeModel {

    public List<ICameraFunc> mFuncList = new ArrayList<>();
    public List<IDisplayableItem> mData = new ArrayList<>();

    public CameraChimeModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        // Added even when the device bean was not found and the manager is null. Whether rows
        // appear depends only on the func's isSupport.
        mFuncList.add(new FuncChimeChoose(mMQTTCamera));
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // Cleared before each build so refreshes replace the rows instead of appending to them.
        mData.clear();
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
        return mData;
    }

    @Override
    public void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state) {
        for (ICameraFunc func : mFuncList) {
            // An exact match also passes startsWith, so in effect the first func whose id begins
            // the tag handles it. Unmatched tags do nothing.
            if (func.getId().equals(tag) || tag.startsWith(func.getId())) {
                func.onOperate(tag, type, state, mHandler);
                return;
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.CHIME) {
            // The page is only told to redraw; it rebuilds the rows from the current values
            // through getListShowData.
            mHandler.sendEmptyMessage(1203);
        }
    }
}
