/*
 * Shows motion detection sensitivity as a row whose value text is high, mid or low, and posts a
 * fixed message code to the caller's Handler on any operation. Its visibility follows the same
 * rule as the human filter switch: when motion linkage and monitoring are both supported,
 * monitoring must be on; otherwise only sensitivity support matters. The text is found by matching
 * the manager's sensitivity value against the dp values of three MotionMonitorSensitivityMode
 * constants.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncMotionMonitorSensitivity extends DpFunc {

    public FuncMotionMonitorSensitivity(ITuyaMqttCameraDeviceManager _iSyteNoCamera) {
        super(_iSyteNoCamera);
    }

    @Override
    public String getId() {
        return FuncMotionMonitorSensitivity.class.getSimpleName();
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        // For example, with linkage and monitoring supported but monitoring off, the row is hidden
        // even when sensitivity is supported.
        if (mISyteNoCamera.isSupportMotionLinked() && mISyteNoCamera.isSupportMotionMonitor()) {
            return mISyteNoCamera.isMotionMonitorOpen() && mISyteNoCamera.isSupportMotionMonitorSensitivity();
        } else {
            return mISyteNoCamera.isSupportMotionMonitorSensitivity();
        }
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // The literal 1682 is sent rather than a constructor value, whatever the action or operate
        // type.
        handler.sendEmptyMessage(1682);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> basicSensitivityItem = new ArrayList<>();
        // This stays null when no dp value matches, and null is then passed as the value text.
        String sensitivityStr = null;
        // These are parallel arrays: index i pairs a string resource with a mode, so both must
        // keep the same order and length.
        int[] str = {R.string.ipc_settings_status_high, R.string.ipc_settings_status_mid, R.string.ipc_settings_status_low};
        MotionMonitorSensitivityMode[] value = {MotionMonitorSensitivityMode.HIGH, MotionMonitorSensitivityMode.MIDDLE, MotionMonitorSensitivityMode.LOW};
        if (mISyteNoCamera.isSupportMotionMonitorSensitivity()) {
            // The cast expects a String; any other runtime type throws ClassCastException.
            String mode = (String) mISyteNoCamera.getMotionMonitorSensitivityValue();
            // The loop scans from LOW back to HIGH and stops at the first match. endsWith also
            // accepts a mode that is only a suffix of a dp value, and a null mode makes endsWith
            // throw.
            for (int i = 2; i >= 0; i--) {
                if (value[i].getDpValue().endsWith(mode)) {
                    sensitivityStr = context.getString(str[i]);
                    break;
                }
            }
        } else {
            // When sensitivity is not supported, the generic "on" text is shown instead of a
            // level.
            sensitivityStr = context.getString(R.string.ipc_settings_status_on);
        }

        CheckClickItem sensitivityItem = DelegateUtil.generateCheckClickItem(getId(), getDescribe(context), sensitivityStr,
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true);
        // Inserting at index 0 into the empty list gives the same result as add.
        basicSensitivityItem.add(0, sensitivityItem);
        return basicSensitivityItem;
    }


    @Override
    public Object getCurrentValue() {
        return mISyteNoCamera.getMotionMonitorSensitivityValue();
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_motion_sensitivity_settings);
    }
}
