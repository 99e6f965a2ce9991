/*
 * Builds the sound detection rows from a function list with one entry, and routes a row action to
 * that function by its tag. The camera's replies for the sound check action become handler
 * messages for the page.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncSoundCheckSwitch;

import java.util.ArrayList;
import java.util.List;

/**
 * Sound detection: its switch. The camera's answer is 1679 (and 1678 to redraw), a refused command
 * 1680.
 */
public class SoundCheckModel extends BasePanelMoreModel implements ISoundCheckModel {

    /**
     * The functions that rows and actions come from; the constructor adds the sound check switch.
     */
    public List<ICameraFunc> mFuncList = new ArrayList<>();
    /**
     * Cleared and refilled on each getListShowData call, so a list returned earlier changes with
     * it.
     */
    public List<IDisplayableItem> mData = new ArrayList<>();

    public SoundCheckModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        // The switch is the only function on this page.
        mFuncList.add(new FuncSoundCheckSwitch(mMQTTCamera));
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        mData.clear();
        // The spacer always comes first; an unsupported switch adds nothing after it.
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
            // A tag equal to the id, or starting with it, selects the function. The first match
            // handles the action and the loop stops.
            if (func.getId().equals(tag) || tag.startsWith(func.getId())) {
                func.onOperate(tag, type, state, mHandler);
                return;
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.SOUND_CHECK) {
            // A failure posts 1680 alone; any other status posts 1679 and then 1678.
            if (cameraNotifyModel.getStatus() == CameraNotifyModel.FAIL) {
                mHandler.sendEmptyMessage(1680);
            } else {
                mHandler.sendEmptyMessage(1679);
                mHandler.sendEmptyMessage(1678);
            }
        }
    }
}
