/*
 * Backs the doorbell ring sound selection list for one camera. A single FuncSelectBellRingSounds
 * entry built on the inherited camera supplies the rows when it reports support. choiceRingSongs
 * passes the chosen DoorBellRingSoundsMode to the camera. Only a DOOR_BELL_RING_SOUNDS_SELECT
 * event is forwarded to resultSuccess, with code 10002 and the event's object. Item operations are
 * dispatched to the first entry whose id prefixes the tag.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncSelectBellRingSounds;

import java.util.ArrayList;
import java.util.List;

public class CameraSelectBellSoundModel extends BasePanelMoreModel implements ICameraSelectBellSoundModel {

    public List<ICameraFunc> mFuncList = new ArrayList<>();
    public List<IDisplayableItem> mData = new ArrayList<>();

    public CameraSelectBellSoundModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncSelectBellRingSounds(mMQTTCamera));
    }

    private void initList() {
        // No leading SpaceItem is added here, so if the entry is unsupported the returned list is
        // empty.
        mData.clear();
        for (ICameraFunc func : mFuncList) {
            if (!func.isSupport()) {
                continue;
            }
            mData.addAll(func.getDisplayableItemClassType(mContext));
        }
    }

    @Override
    public void choiceRingSongs(DoorBellRingSoundsMode mode) {
        // The mode object is handed to setDoorBellRingSounds as received.
        mMQTTCamera.setDoorBellRingSounds(mode);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // Each call clears and refills mData, and returns that same instance.
        initList();
        return mData;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.DOOR_BELL_RING_SOUNDS_SELECT) {
            // Other event actions pass through super only and produce no result here.
            resultSuccess(10002, cameraNotifyModel.getObj());
        }
    }

    @Override
    public void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state) {
        for (ICameraFunc func : mFuncList) {
            // An entry id "b" accepts the tags "b" and "b_3"; the break means later entries are
            // never consulted.
            if (!func.getId().equals(tag) && !tag.startsWith(func.getId())) {
                continue;
            }
            func.onOperate(tag, type, state, mHandler);
            break;
        }
    }
}
