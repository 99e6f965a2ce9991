/*
 * Presents the doorbell's ring tones as check rows, one per DoorBellRingSoundsMode, and reports a
 * chosen tone as a handler message with code 10005. The current tone is read from the manager each
 * time it is asked for. The description and every row label are built by modeName from the tone's
 * data-point value. onOperate relies on row ids being getId() followed by that value.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;

/**
 * The doorbell's ring tones, one check row each (id = this func's id + the tone's data-point value);
 * checking one sends 10005 with that value.
 */
public class FuncSelectBellRingSounds extends DpFunc {

    public FuncSelectBellRingSounds(ITuyaMqttCameraDeviceManager tuyaCamera) {
        super(tuyaCamera);
    }

    /**
     * Inserts the data-point value unchanged into the sound item string. The description and the
     * rows both use it, so they show the same label for a given tone.
     */
    static String modeName(Context context, String dpValue) {
        return context.getString(R.string.ipc_settings_sound_item, dpValue);
    }

    @Override
    public String getId() {
        return "FuncSelectBellRingSounds";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_bell_ring_sound;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null && mISyteNoCamera.isSupportDoorBellRingSounds();
    }

    @Override
    public Object getCurrentValue() {
        return mISyteNoCamera.getDoorBellRingSounds();
    }

    @Override
    public String getDescribe(Context context) {
        // String.valueOf turns a null current value into "null", which is then shown inside the
        // label.
        return modeName(context, String.valueOf(getCurrentValue()));
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // substring(24) strips "FuncSelectBellRingSounds", leaving the tone's data-point value,
        // which is sent as a String.
        handler.sendMessage(MessageBuilder.getMessage(10005, action.substring(getId().length())));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        String current = String.valueOf(getCurrentValue());
        DoorBellRingSoundsMode[] modes = DoorBellRingSoundsMode.values();
        for (int i = 0; i < modes.length; i++) {
            String value = modes[i].getDpValue();
            NormaItem.LOCATE locate = i == 0 ? NormaItem.LOCATE.START : i == modes.length - 1 ? NormaItem.LOCATE.END : NormaItem.LOCATE.MIDDLE;
            list.add(DelegateUtil.generateCheckClickItem(getId() + value, modeName(context, value), "", locate,
                    value.equals(current) ? CheckClickItem.CHECK_STATUS.CHECK : CheckClickItem.CHECK_STATUS.UNCHECK, true, false));
        }
        return list;
    }
}
