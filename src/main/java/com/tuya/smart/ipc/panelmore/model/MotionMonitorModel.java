/*
 * Collects the motion detection functions into an ordered list, builds the settings rows from the
 * ones that are supported, and routes a row action to the function whose id equals the setting
 * code. All of these functions share the one mMQTTCamera. When that camera is null at
 * construction, the list stays empty, so the page shows only its spacer and ignores every action.
 * Camera notifications for the motion-related actions become handler messages, so the page hears
 * of a change only once the camera replies.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncHumanFliter;
import com.tuya.smart.ipc.panelmore.func.FuncMotionMonitorOpenTime;
import com.tuya.smart.ipc.panelmore.func.FuncMotionMonitorSensitivity;
import com.tuya.smart.ipc.panelmore.func.FuncMotionMonitorSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncTriggerSirenSwitch;

import java.util.ArrayList;
import java.util.List;

/**
 * Motion detection: the on/off switch, its sensitivity (1682 opens the choice), its schedule (1681
 * opens the timers), the human filter and, as the automatic reaction, the siren. The camera's answer
 * to a change of this page refreshes the list (1679 then 1678); a refused change says so (1680).
 */
public class MotionMonitorModel extends BasePanelMoreModel implements IMotionMonitorModel {

    /**
     * Passed to FuncMotionMonitorOpenTime together with the camera, just as the interval and area
     * entries below are given 1685 and 1683.
     */
    public static final int MSG_SCHEDULE = 1681;

    public final List<ICameraFunc> mFuncList = new ArrayList<>();
    public final List<IDisplayableItem> mData = new ArrayList<>();

    public MotionMonitorModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        // Returning early leaves mFuncList empty, so getListShowData and onOperate still run
        // without a camera.
        if (mMQTTCamera == null) {
            return;
        }
        // The order of adding here is the order of the rows on the page.
        mFuncList.add(new FuncMotionMonitorSwitch(mMQTTCamera));
        mFuncList.add(new FuncMotionMonitorSensitivity(mMQTTCamera));
        mFuncList.add(new FuncMotionMonitorOpenTime(mMQTTCamera, MSG_SCHEDULE));
        mFuncList.add(new FuncHumanFliter(mMQTTCamera));
        mFuncList.add(new FuncTriggerSirenSwitch(mMQTTCamera));
        mFuncList.add(new com.tuya.smart.ipc.panelmore.func.FuncMotionAlarmIntervalEntry(mMQTTCamera, 1685));
        mFuncList.add(new com.tuya.smart.ipc.panelmore.func.FuncMotionAreaEntry(mMQTTCamera, 1683));
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        mData.clear();
        // The spacer is added before any support check, so the list always has at least one item.
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            // A function that reports no support adds no rows.
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
        return mData;
    }

    @Override
    public void onOperate(String settingCode, ICameraFunc.OPERATE_TYPE type, boolean state) {
        for (ICameraFunc func : mFuncList) {
            // Only an exact id match counts, unlike SoundCheckModel, which also accepts a tag that
            // starts with an id. The first match handles the action and the loop stops.
            if (func.getId().equals(settingCode)) {
                func.onOperate(settingCode, type, state, mHandler);
                return;
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case MOTION_MONITOR:
            case MOTION_SENSITIVITY:
            case ALL_TIME:
            case SLEEP:
            case SIREN:
            case MOTION_ALARM_INTERVAL:
                // A failure posts 1680 alone; any other status posts 1679 and then 1678.
                if (cameraNotifyModel.getStatus() == CameraNotifyModel.FAIL) {
                    mHandler.sendEmptyMessage(1680);
                } else {
                    mHandler.sendEmptyMessage(1679);
                    mHandler.sendEmptyMessage(1678);
                }
                break;
            // Other actions are handled only by the base class call above.
            default:
                break;
        }
    }

    @Override
    public boolean isSupportMotionMonitor() {
        // Each support and state query answers false when there is no camera.
        return mMQTTCamera != null && mMQTTCamera.isSupportMotionMonitor();
    }

    @Override
    public boolean isMotionMonitorOpen() {
        return mMQTTCamera != null && mMQTTCamera.isMotionMonitorOpen();
    }

    @Override
    public boolean isSupportSoundCheck() {
        return mMQTTCamera != null && mMQTTCamera.isSupportSoundCheck();
    }

    @Override
    public boolean isSoundOpen() {
        return mMQTTCamera != null && mMQTTCamera.isSoundCheckOpen();
    }

    @Override
    public boolean isSupportMotionScreen() {
        return mMQTTCamera != null && mMQTTCamera.isSupportMotionDesignateScreenSwitch();
    }

    @Override
    public boolean isMotionScreenOpen() {
        // Returns false whatever the camera reports.
        return false;
    }

    @Override
    public boolean getScreenNapShot() {
        // Returns false whatever the camera reports.
        return false;
    }
}
