/*
 * Builds the motion alarm interval page from one FuncMotionAlarmInterval. Row taps go to that func
 * by id prefix. Any MOTION_ALARM_INTERVAL report sends 1203, so the page rebuilds through
 * getListShowData.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncMotionAlarmInterval;

import java.util.ArrayList;
import java.util.List;

/**
 * The least time between two motion alarms: the choice goes to the camera, its answer (or
 * refusal) refreshes the list (1203).
 */
public class CameraMotionAlarmInterValModel extends BasePanelMoreModel implements ICameraMotionAlarmInterValModel {

    public final List<ICameraFunc> mFuncList = new ArrayList<>();
    public final List<IDisplayableItem> mData = new ArrayList<>();

    /**
     * The argument order is context, devId, handler, which differs from the night-mode and
     * anti-flicker models.
     */
    public CameraMotionAlarmInterValModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        // The func is added only when the manager exists; without it the page is just the spacer.
        if (mMQTTCamera != null) {
            mFuncList.add(new FuncMotionAlarmInterval(mMQTTCamera));
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // Cleared so each rebuild replaces the rows.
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
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean state) {
        for (ICameraFunc func : mFuncList) {
            // The first func whose id begins the row id handles the tap. Other ids are ignored.
            if (id.startsWith(func.getId())) {
                func.onOperate(id, type, state, mHandler);
                return;
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.MOTION_ALARM_INTERVAL) {
            // A success and a refusal both give 1203, so the page cannot tell them apart and just
            // redraws.
            mHandler.sendEmptyMessage(1203);
        }
    }
}
