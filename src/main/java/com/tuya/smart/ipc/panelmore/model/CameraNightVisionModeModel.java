/*
 * Backs the night vision mode screen for one camera. The constructor registers a single
 * FuncNightVisionModeChoose entry bound to the inherited camera, and getListShowData rebuilds the
 * displayable rows from whichever entries report support. chooseNightMode sends a picked mode to
 * the camera, and row actions come back through onOperate to the matching entry along with the
 * shared handler. A NIGHT_VISION_MODE event is passed to resultSuccess with code 1089 and the
 * event's object.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncNightVisionModeChoose;

import java.util.ArrayList;
import java.util.List;

public class CameraNightVisionModeModel extends BasePanelMoreModel implements ICameraNightVisionModeModel {

    public List<ICameraFunc> mFuncList = new ArrayList<>();
    public List<IDisplayableItem> mData = new ArrayList<>();

    public CameraNightVisionModeModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        // This has to run after super(...), so the entry is built with the inherited camera field
        // as the base class left it.
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncNightVisionModeChoose(mMQTTCamera));
    }

    private void initList() {
        mData.clear();
        // The leading SpaceItem is added before any support check, so the returned list always has
        // at least one row.
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (!func.isSupport()) {
                continue;
            }
            mData.addAll(func.getDisplayableItemClassType(mContext));
        }
    }

    @Override
    public void chooseNightMode(NightVisionMode mode) {
        // With no camera, the chosen mode is dropped without any error.
        if (mMQTTCamera != null) {
            mMQTTCamera.setNightVisionMode(mode);
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case NIGHT_VISION_MODE:
                resultSuccess(1089, cameraNotifyModel.getObj());
                break;
        }
    }

    @Override
    public void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state) {
        for (ICameraFunc func : mFuncList) {
            // A tag matches when it equals the entry id or begins with it, so an id "x" matches
            // both "x" and "x_on"; the break means only the first matching entry runs.
            if (!func.getId().equals(tag) && !tag.startsWith(func.getId())) {
                continue;
            }
            func.onOperate(tag, type, state, mHandler);
            break;
        }
    }
}
