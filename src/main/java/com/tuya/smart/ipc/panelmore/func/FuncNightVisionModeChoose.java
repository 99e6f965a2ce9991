/*
 * Builds the night vision mode choices from the NightVisionMode enum in declaration order and
 * labels them with modeName, which FuncBaseNightVisionMode also calls for its value text. Row ids
 * are getId() plus the mode's data-point value. onOperate strips that prefix and posts the bare
 * value to the caller's Handler, so nothing is written to the camera here.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import unnamed.MessageBuilder;

/**
 * The night vision modes, one check row each (id = this func's id + the mode's data-point value);
 * checking one sends 1088 with that value.
 */
public class FuncNightVisionModeChoose extends DpFunc {

    public FuncNightVisionModeChoose(ITuyaMqttCameraDeviceManager tuyaCamera) {
        super(tuyaCamera);
    }

    /**
     * Package-visible so that the entry row shows the same label. A value that is none of the
     * three modes, including "null", gives an empty string.
     */
    static String modeName(Context context, String dpValue) {
        if (NightVisionMode.AUTO.getDpValue().equals(dpValue)) {
            return context.getString(R.string.ipc_settings_night_vision_auto);
        } else if (NightVisionMode.IR.getDpValue().equals(dpValue)) {
            return context.getString(R.string.ipc_settings_night_vision_ir);
        } else if (NightVisionMode.COLOR.getDpValue().equals(dpValue)) {
            return context.getString(R.string.ipc_settings_night_vision_color);
        }
        return "";
    }

    @Override
    public String getId() {
        return "FuncNightVisionModeChoose";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_night_vision;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null && mISyteNoCamera.isSupportNightVisionMode();
    }

    @Override
    public Object getCurrentValue() {
        return mISyteNoCamera.getNightVisionMode();
    }

    @Override
    public String getDescribe(Context context) {
        // A null current mode becomes "null" and so shows an empty value.
        return modeName(context, String.valueOf(getCurrentValue()));
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // For "FuncNightVisionModeChoose" + v, the first 25 characters are dropped, leaving v as a
        // String.
        handler.sendMessage(MessageBuilder.getMessage(1088, action.substring(getId().length())));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        String current = String.valueOf(getCurrentValue());
        // Every enum constant gets a row, so a constant that modeName does not know would appear
        // with an empty label.
        NightVisionMode[] modes = NightVisionMode.values();
        for (int i = 0; i < modes.length; i++) {
            String value = modes[i].getDpValue();
            // With three modes, the rows are START, MIDDLE and END; with one mode, the single row
            // is START.
            NormaItem.LOCATE locate = i == 0 ? NormaItem.LOCATE.START : i == modes.length - 1 ? NormaItem.LOCATE.END : NormaItem.LOCATE.MIDDLE;
            list.add(DelegateUtil.generateCheckClickItem(getId() + value, modeName(context, value), "", locate,
                    value.equals(current) ? CheckClickItem.CHECK_STATUS.CHECK : CheckClickItem.CHECK_STATUS.UNCHECK, true, false));
        }
        return list;
    }
}
