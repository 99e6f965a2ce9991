/*
 * Builds the video layout page's rows from a list of camera funcs and routes taps on those rows
 * back to the matching func. The list is rebuilt from scratch on each getListShowData call,
 * keeping only the funcs whose isSupport is true. A chosen layout goes to the camera manager, and
 * the camera's VIDEO_LAYOUT report is passed on to the page.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncVideoLayoutChoose;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's video layout: one check row per layout; the camera's answer is 17021 with the layout it
 * took.
 */
public class CameraVideoLayoutModel extends BasePanelMoreModel implements ICameraVideoLayoutModel {

    /**
     * mFuncList is fixed at construction; mData is the single list instance that every
     * getListShowData call refills and returns.
     */
    public List<ICameraFunc> mFuncList = new ArrayList<>();
    public List<IDisplayableItem> mData = new ArrayList<>();

    public CameraVideoLayoutModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        // Runs after super, so the func gets the camera manager; that manager is null when no
        // device bean was found for devId.
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncVideoLayoutChoose(mMQTTCamera));
    }

    private void initList() {
        // Cleared first so that repeated calls do not stack up duplicate rows.
        mData.clear();
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (!func.isSupport()) {
                continue;
            }
            mData.addAll(func.getDisplayableItemClassType(mContext));
        }
    }

    @Override
    public void chooseVideoLayoutMode(VideoLayoutMode mode) {
        // mMQTTCamera stays null when the device bean was missing, so the choice is then dropped.
        if (mMQTTCamera != null) {
            mMQTTCamera.setVideoLayoutMode(mode);
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // super runs first so that removal and rename events are still handled.
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case VIDEO_LAYOUT:
                resultSuccess(17021, cameraNotifyModel.getObj());
                break;
        }
    }

    @Override
    public void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state) {
        for (ICameraFunc func : mFuncList) {
            // A func matches when the tag equals its id or starts with it; with id "A", the tags
            // "A" and "A_2" both reach that func.
            if (!func.getId().equals(tag) && !tag.startsWith(func.getId())) {
                continue;
            }
            func.onOperate(tag, type, state, mHandler);
            // Only the first matching func in list order gets the tap.
            break;
        }
    }
}
