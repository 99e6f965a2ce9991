/*
 * Drives the image flip screen for one camera. A FuncReversalMode entry is created against the
 * inherited camera and supplies rows after a spacer when it reports support. chooseReversalMode
 * sends the chosen CameraFlipMode to the camera. A FRAME_FLIP event is reported through
 * resultSuccess, but only when the event's hash code equals this instance's identity hash. Item
 * operations reach the first entry whose id prefixes the tag.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncReversalMode;

import java.util.ArrayList;
import java.util.List;

public class CameraReversalModel extends BasePanelMoreModel implements ICameraReversalModel {

    public List<ICameraFunc> mFuncList = new ArrayList<>();
    public List<IDisplayableItem> mData = new ArrayList<>();

    public CameraReversalModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, devId, handler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncReversalMode(mMQTTCamera, 1000));
    }

    private void initList() {
        mData.clear();
        // The spacer is added unconditionally, so the list is never empty.
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (!func.isSupport()) {
                continue;
            }
            mData.addAll(func.getDisplayableItemClassType(mContext));
        }
    }

    @Override
    public void chooseReversalMode(CameraFlipMode mode) {
        // Without a camera, the flip request is discarded.
        if (mMQTTCamera != null) {
            mMQTTCamera.setMirrorFlipMode(mode);
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // super runs before the hash filter, so the base class still receives events carrying
        // another instance's hash code.
        super.onEventMainThread(cameraNotifyModel);
        // Only react to events raised by this model instance
        if(cameraNotifyModel.getHashCode() != System.identityHashCode(CameraReversalModel.this)) {
            return;
        }
        switch (cameraNotifyModel.getAction()) {
            case FRAME_FLIP:
                // Code 1001 is passed along with the event's object unchanged.
                resultSuccess(1001, cameraNotifyModel.getObj());
                break;
        }
    }

    @Override
    public void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state) {
        for (ICameraFunc func : mFuncList) {
            // For example, id "r" matches the tags "r" and "r_2"; the break limits handling to one
            // entry.
            if (!func.getId().equals(tag) && !tag.startsWith(func.getId())) {
                continue;
            }
            func.onOperate(tag, type, state, mHandler);
            break;
        }
    }
}
