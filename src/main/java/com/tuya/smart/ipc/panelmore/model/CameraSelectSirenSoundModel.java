/*
 * Backs the siren sound selection list for one camera. A single FuncSelectSirenSounds entry on the
 * inherited camera provides the rows when it reports support. choiceRingSongs normalizes the
 * chosen value to carry the "item_" marker, then writes it to the camera. A SIREN_SOUND event is
 * passed to resultSuccess with code 10009 and the event's object. Item operations go to the first
 * entry whose id prefixes the tag.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncSelectSirenSounds;

import java.util.ArrayList;
import java.util.List;

public class CameraSelectSirenSoundModel extends BasePanelMoreModel implements ICameraSelectSirenSoundModel {

    public List<ICameraFunc> mFuncList = new ArrayList<>();
    public List<IDisplayableItem> mData = new ArrayList<>();

    public CameraSelectSirenSoundModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncSelectSirenSounds(mMQTTCamera));
    }

    private void initList() {
        // There is no spacer row here, so an unsupported entry yields an empty list.
        mData.clear();
        for (ICameraFunc func : mFuncList) {
            if (!func.isSupport()) {
                continue;
            }
            mData.addAll(func.getDisplayableItemClassType(mContext));
        }
    }

    @Override
    public void choiceRingSongs(String mode) {
        // The check uses contains, not startsWith: "3" becomes "item_3", and "item_3" or
        // "a_item_3" are sent unchanged. A null mode throws NullPointerException here.
        if (!mode.contains("item_")) {
            mode = "item_" + mode;
        }
        mMQTTCamera.setSirenSoundValue(mode);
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
            case SIREN_SOUND:
                // Only SIREN_SOUND is handled; any other action reaches only the superclass.
                resultSuccess(10009, cameraNotifyModel.getObj());
                break;
        }
    }

    @Override
    public void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state) {
        for (ICameraFunc func : mFuncList) {
            // Id "s" matches the tags "s" and "s9"; the first match wins because of the break.
            if (!func.getId().equals(tag) && !tag.startsWith(func.getId())) {
                continue;
            }
            func.onOperate(tag, type, state, mHandler);
            break;
        }
    }
}
