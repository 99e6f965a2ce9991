/*
 * Shows one volume slider when the camera reports volume support, and passes slider moves to the
 * camera. The camera's replies for the volume action come back through onEventMainThread and are
 * posted to the page's handler, so the page redraws only after the camera answers.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;

/**
 * Speaker volume (0-100): the slider sends it to the camera; its answer redraws (1), a refused change
 * comes back as 2 with the error.
 */
public class CameraVoiceVolumeAdjustModel extends BasePanelMoreModel implements ICameraVoiceVolumeAdjust {

    public static final String ID_VOLUME = "voice_volume";

    /**
     * The same list is cleared and refilled on each getListShowData call.
     */
    public final List<IDisplayableItem> mData = new ArrayList<>();

    public CameraVoiceVolumeAdjustModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        mData.clear();
        mData.add(new SpaceItem());
        // Without a camera, or without volume support, the list holds only the spacer.
        if (mMQTTCamera != null && mMQTTCamera.isSupportVoiceVolume()) {
            Object volume = mMQTTCamera.getVoiceVolume();
            // A null or non-numeric volume shows as 0; a Double of 42.7 shows as 42, because
            // intValue drops the fraction.
            int value = volume instanceof Number ? ((Number) volume).intValue() : 0;
            mData.add(new SeekBarItem(ID_VOLUME, mContext.getString(R.string.ipc_settings_voice_volume), value, 100));
        }
        return mData;
    }

    @Override
    public void onOperateClickItem(String type) {
    }

    @Override
    public void onProgressChanged(String type, int progress) {
        // Other ids are ignored, and the progress is sent to the camera unchanged.
        if (ID_VOLUME.equals(type)) {
            mMQTTCamera.setVoiceVolume(progress);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        // Only volume actions count: a FAIL status posts 2 with the error code and message, and
        // any other status posts 1.
        if (cameraNotifyModel.getAction() == CameraNotifyModel.ACTION.VOLUME) {
            if (cameraNotifyModel.getStatus() == CameraNotifyModel.FAIL) {
                mHandler.sendMessage(MessageBuilder.getCallFailMessage(2, cameraNotifyModel.getErrorCode(), cameraNotifyModel.getErrorMsg()));
            } else {
                mHandler.sendEmptyMessage(1);
            }
        }
    }
}
