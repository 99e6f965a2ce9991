/*
 * Builds the work mode choice list from the CameraWorkMode enum and reports the camera's current
 * mode as value text. Row ids are getId() plus a mode's data-point value, and onOperate strips
 * that same prefix back off, so both methods must keep using one getId(). The choice is not
 * written to the camera here; it is posted to the caller's Handler for the screen to act on.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;

/**
 * The work modes, one check row each (id = this func's id + the mode's data-point value); checking
 * one sends 1000 with that value.
 */
public class FuncCameraWorkModeChoose extends DpFunc {

    public FuncCameraWorkModeChoose(ITuyaMqttCameraDeviceManager tuyaCamera) {
        super(tuyaCamera);
    }

    /**
     * Maps a data-point value to its label. Any other value, including "null" from a missing mode,
     * gives an empty string.
     */
    static String modeName(Context context, String dpValue) {
        if (CameraWorkMode.LOW_POWER.getDpValue().equals(dpValue)) {
            return context.getString(R.string.ipc_settings_camera_mode_low_power);
        } else if (CameraWorkMode.CONTINUOUS.getDpValue().equals(dpValue)) {
            return context.getString(R.string.ipc_settings_camera_mode_continuous);
        }
        return "";
    }

    @Override
    public String getId() {
        return "FuncCameraWorkModeChoose";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_work_mode;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null && mISyteNoCamera.isSupportWorkMode();
    }

    @Override
    public Object getCurrentValue() {
        return mISyteNoCamera.getCameraWorkMode();
    }

    @Override
    public String getDescribe(Context context) {
        return modeName(context, String.valueOf(getCurrentValue()));
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // For the action "FuncCameraWorkModeChoose" + v, substring drops the 24 characters of the
        // id and sends v. An action shorter than the id throws StringIndexOutOfBoundsException.
        handler.sendMessage(MessageBuilder.getMessage(1000, action.substring(getId().length())));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // The current value is compared as text, so a null mode, or one whose string form differs
        // from every data-point value, leaves every row unchecked.
        String current = String.valueOf(getCurrentValue());
        CameraWorkMode[] modes = CameraWorkMode.values();
        for (int i = 0; i < modes.length; i++) {
            String value = modes[i].getDpValue();
            // Only the first row is placed at the start; every later row is marked as the end.
            NormaItem.LOCATE locate = i == 0 ? NormaItem.LOCATE.START : NormaItem.LOCATE.END;
            list.add(DelegateUtil.generateCheckClickItem(getId() + value, modeName(context, value), "", locate,
                    value.equals(current) ? CheckClickItem.CHECK_STATUS.CHECK : CheckClickItem.CHECK_STATUS.UNCHECK, true, false));
        }
        return list;
    }
}
