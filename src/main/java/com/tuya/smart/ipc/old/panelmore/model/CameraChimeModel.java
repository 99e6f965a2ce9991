/*
 * Keeps the chime mode and chime run-time settings that a settings screen edits before they are
 * sent to the camera. init reads the current mode from mMQTTCamera and, when the device supports a
 * chime time, also reads the run-time range and value. The setters change only local fields and
 * post MSG_UPDATE_TIME or MSG_UPDATE_BUTTON to mHandler so the view can redraw. setFinal writes
 * the chosen values to the device, and the device's chime result comes back through
 * onEventMainThread as MSG_FINISH.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import unnamed.MessageBuilder;

public class CameraChimeModel extends BasePanelMoreModel implements ICameraChimeModel {
    public static final String TAG = "CameraChimeModel";

    /**
     * Stays NONE until init matches a device value or setSelectedModel sets a mode; while it is
     * NONE, setFinal sends nothing.
     */
    public ChimeMode selectedModel = ChimeMode.NONE;
    public int runTime = 0;
    /**
     * With these defaults the range is effectively unbounded until init reads device limits.
     */
    public int maxRunTime = Integer.MAX_VALUE;
    public int minRunTime = 0;
    public static final int MSG_UPDATE_TIME = 101;
    public static final int MSG_UPDATE_BUTTON = 102;
    public static final int MSG_FINISH = 103;

    public CameraChimeModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, devId, handler);
    }

    @Override
    public int getMaxRunTime() {
        return maxRunTime;
    }

    @Override
    public int getMinRunTime() {
        return minRunTime;
    }

    @Override
    public int getRunTime() {
        return runTime;
    }

    @Override
    public ChimeMode getSelectedModel() {
        return selectedModel;
    }

    @Override
    public void init() {
        if (mMQTTCamera.isSupportChime()) {
            // The value is turned into a string so it can be compared with the getDpValue strings;
            // if no mode matches, selectedModel keeps whatever it held before.
            String chimeValue = String.valueOf(mMQTTCamera.getChimeValue());
            if (ChimeMode.MECHIANEL.getDpValue().equals(chimeValue)) {
                selectedModel = ChimeMode.MECHIANEL;
            } else if (ChimeMode.DIGITAL.getDpValue().equals(chimeValue)) {
                selectedModel = ChimeMode.DIGITAL;
            } else if (ChimeMode.WITHOUT.getDpValue().equals(chimeValue)) {
                selectedModel = ChimeMode.WITHOUT;
            }
        }

        if (mMQTTCamera.isSupportChimeTime()) {
            maxRunTime = (int) mMQTTCamera.getChimeMaxRunTime();
            minRunTime = (int) mMQTTCamera.getChimeMinRunTime();
            runTime = (int) mMQTTCamera.getChimeTimeValue();
        }
    }

    @Override
    public boolean isSupportRunTime() {
        return mMQTTCamera.isSupportChimeTime();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            case CHIME_SIGNAL:
                // Status 1 is passed to MessageBuilder as 0, and every other status as 1.
                if (notifyModel.getStatus() == 1) {
                    mHandler.sendMessage(MessageBuilder.getMessage(MSG_FINISH, 0));
                } else {
                    mHandler.sendMessage(MessageBuilder.getMessage(MSG_FINISH, 1));
                }
            default:
                break;
        }
    }

    @Override
    public void setFinal() {
        if (selectedModel == ChimeMode.NONE) {
            return;
        }
        mMQTTCamera.setChimeValue(selectedModel);
        // Only DIGITAL mode also sends the run time, and only on devices that support it; the
        // other modes send just the mode.
        if (selectedModel == ChimeMode.DIGITAL) {
            if (mMQTTCamera.isSupportChimeTime()) {
                mMQTTCamera.setChimeTimeValue(runTime);
            }
        }
    }

    @Override
    public void setRunTime(int time) {
        // An unchanged value returns early so no redundant MSG_UPDATE_TIME is posted.
        if (runTime == time) {
            return;
        }
        runTime = time;
        mHandler.sendEmptyMessage(MSG_UPDATE_TIME);
    }

    @Override
    public void setSelectedModel(ChimeMode selectedModel) {
        this.selectedModel = selectedModel;
        // Selecting NONE clears the choice without asking the view to refresh its buttons.
        if (selectedModel != ChimeMode.NONE) {
            mHandler.sendEmptyMessage(MSG_UPDATE_BUTTON);
        }
    }
}
