/*
 * Builds the anti-flicker page from a single FuncAntiFlicker and routes row taps to it through
 * onOperate. chooseAntiFlickerMode writes the chosen mode through the camera manager. When the
 * camera reports ANTI_FLICKER, the reported object is passed on as 1001. All of this relies on the
 * manager the base class creates, which exists only when the device bean was found.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncAntiFlicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Anti-flicker: the choice (1000 from its rows) is sent to the camera; its answer refreshes (1001).
 */
public class CameraAntiFlickerModel extends BasePanelMoreModel implements ICameraAntiFlickerModel {

    /**
     * Stays empty when there is no camera manager, so the page then shows only the leading space.
     */
    public final List<ICameraFunc> mFuncList = new ArrayList<>();
    /**
     * Reused and returned on every build, so the page holds the same list instance each time.
     */
    public final List<IDisplayableItem> mData = new ArrayList<>();

    public CameraAntiFlickerModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        // The func is added only when the manager exists, because FuncAntiFlicker reads through
        // it.
        if (mMQTTCamera != null) {
            mFuncList.add(new FuncAntiFlicker(mMQTTCamera));
        }
    }

    @Override
    public void chooseAntiFlickerMode(AntiFlickerMode mode) {
        // Assumes the manager exists; with no device bean it is null and this call throws.
        mMQTTCamera.setAntiFlicker(mode);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // Clearing first keeps repeated refreshes from appending duplicate rows.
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
            // Row ids begin with their func's id, so the first func whose id prefixes the tag
            // handles it. Any other tag is ignored.
            if (tag.startsWith(func.getId())) {
                func.onOperate(tag, type, state, mHandler);
                return;
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.ANTI_FLICKER) {
            // The base class handles removal and renaming first. This step only adds the
            // anti-flicker refresh.
            resultSuccess(1001, cameraNotifyModel.getObj());
        }
    }
}
