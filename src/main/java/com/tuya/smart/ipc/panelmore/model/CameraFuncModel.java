/*
 * Builds the basic functions page from three funcs: picture flip, talk mode and anti-flicker. It
 * adds only the rows each func supports. getCameraFuncById lets the page reach a func by its exact
 * id. A FRAME_FLIP or ANTI_FLICKER report sends MSG_NOTIFY_DATA_CHANGED, so the page refreshes
 * from getListShowData.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncBaseAntiFlicker;
import com.tuya.smart.ipc.panelmore.func.FuncMirrorFlip;
import com.tuya.smart.ipc.panelmore.func.FuncTalkMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The basic functions page: picture flip (124 opens its choice), talk mode (121) and anti-flicker
 * (123). A change the
 * camera reports refreshes the list (112).
 */
public class CameraFuncModel extends BasePanelMoreModel implements ICameraFuncModel {

    /**
     * The page rebuilds the list when it receives this message.
     */
    public static final int MSG_NOTIFY_DATA_CHANGED = 112;
    /**
     * Given to FuncTalkMode as its id, so the talk-mode row is identified by this number.
     */
    public static final int MSG_CLICK_TALK_MODE = 121;
    /**
     * Given to FuncMirrorFlip as its id.
     */
    public static final int MSG_CLICK_REVERSAL = 124;

    public final List<ICameraFunc> mFuncList = new ArrayList<>();
    public final List<IDisplayableItem> mShowData = new ArrayList<>();

    public CameraFuncModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        // With no device bean there are no funcs. The list is then just the spacer, and
        // getCameraFuncById returns null.
        if (mMQTTCamera == null) {
            return;
        }
        // The order in which funcs are added is the order of their rows on the page.
        mFuncList.add(new FuncMirrorFlip(mMQTTCamera, MSG_CLICK_REVERSAL));
        // Talk mode gets the device id rather than the camera manager.
        mFuncList.add(new FuncTalkMode(MSG_CLICK_TALK_MODE, devId));
        mFuncList.add(new FuncBaseAntiFlicker(mMQTTCamera));
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        mShowData.clear();
        mShowData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mShowData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
        return mShowData;
    }

    @Override
    public ICameraFunc getCameraFuncById(String id) {
        for (ICameraFunc func : mFuncList) {
            if (func.getId().equals(id)) {
                return func;
            }
        }
        return null;
    }

    /** This camera has no lens calibration. */
    @Override
    public void startCalibrate() {
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.FRAME_FLIP
                || cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.ANTI_FLICKER) {
            // Talk-mode changes are not in this check, so they do not trigger the refresh message.
            mHandler.sendEmptyMessage(MSG_NOTIFY_DATA_CHANGED);
        }
    }
}
