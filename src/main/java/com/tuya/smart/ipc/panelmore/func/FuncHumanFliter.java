/*
 * Presents one switch for the camera's human-shape filter and passes toggles straight to the
 * device manager. Visibility depends on motion detection: when motion linkage and motion
 * monitoring are both supported, the switch shows only while monitoring is on; otherwise it shows
 * whenever the filter itself is supported. The switch position is read from isHumanFilterOpen each
 * time the items are built.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncHumanFliter extends DpFunc {
    public FuncHumanFliter(ITuyaMqttCameraDeviceManager _iSyteNoCamera) {
        super(_iSyteNoCamera);
    }

    @Override
    public String getId() {
        return FuncHumanFliter.class.getSimpleName();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_humanoid_filter_settings;
    }

    @Override
    public boolean isSupport() {
        // For example, with linkage and monitoring supported but monitoring switched off, the
        // result is false even if the filter is supported.
        if (mISyteNoCamera.isSupportMotionLinked() && mISyteNoCamera.isSupportMotionMonitor()) {
            return mISyteNoCamera.isMotionMonitorOpen() && mISyteNoCamera.isSupportHumanFilter();
        } else {
            return mISyteNoCamera.isSupportHumanFilter();
        }
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // The action and operate type are ignored, so any operation forwards isChecked unchanged.
        mISyteNoCamera.enableHumanFilterSwitch(isChecked);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        boolean isHumanSwitchEnabled = mISyteNoCamera.isHumanFilterOpen();

        List<IDisplayableItem> basicSwitchItem = new ArrayList<>();
        // The label is taken from the name resource, not from getDescribe, which returns null.
        IDisplayableItem humanSwitch = DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, isHumanSwitchEnabled);
        basicSwitchItem.add(humanSwitch);
        return basicSwitchItem;
    }

    @Override
    public Object getCurrentValue() {
        // There is no current value or description. The switch reads its state directly in
        // getDisplayableItemClassType.
        return null;
    }

    @Override
    public String getDescribe(Context context) {
        return null;
    }
}
