/*
 * Expands the anti-flicker setting into one check row per choice and turns a tap on one into a
 * handler message. Each row id is this function's id followed by the choice index. The row whose
 * value string equals the camera's current value is checked. onOperate reads the index back from
 * that suffix and sends message 1000 with it.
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

import unnamed.MessageBuilder;

/**
 * The anti-flicker choices off, 50 Hz, 60 Hz, one check row each (id = this func's id + 0-2);
 * checking one sends 1000 with its number.
 */
public class FuncAntiFlicker extends DpFunc {

    /**
     * Compared as strings with the camera's current anti-flicker value. Each entry's index is also
     * its row id suffix and the number sent on a tap.
     */
    private static final String[] VALUES = {"0", "1", "2"};
    /**
     * Labels in the same order as VALUES; both arrays must keep the same length, since the loop
     * indexes NAMES by the VALUES index.
     */
    private static final int[] NAMES = {R.string.ipc_settings_status_off, R.string.ipc_settings_anti_flicker_50, R.string.ipc_settings_anti_flicker_60};

    public FuncAntiFlicker(ITuyaMqttCameraDeviceManager tuyaCamera) {
        super(tuyaCamera);
    }

    @Override
    public String getId() {
        return "FuncAntiFlicker";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_anti_flicker;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null && mISyteNoCamera.isSupportAntiFlicker();
    }

    @Override
    public Object getCurrentValue() {
        return mISyteNoCamera.getAntiFlicker();
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // Example: action "FuncAntiFlicker2" minus the 15-character id leaves "2", so 2 is sent.
        // An action with no numeric suffix makes parseInt throw NumberFormatException; operateType
        // and isChecked are not used.
        int index = Integer.parseInt(action.substring(getId().length()));
        handler.sendMessage(MessageBuilder.getMessage(1000, (Object) index));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        // String.valueOf turns the value into text, so a number 1 and the string "1" both match. A
        // null value becomes "null" and leaves every row unchecked.
        String current = String.valueOf(getCurrentValue());
        for (int i = 0; i < VALUES.length; i++) {
            // The first row is START, the last END and any between MIDDLE, so with three choices
            // each kind is used once.
            NormaItem.LOCATE locate = i == 0 ? NormaItem.LOCATE.START : i == VALUES.length - 1 ? NormaItem.LOCATE.END : NormaItem.LOCATE.MIDDLE;
            list.add(DelegateUtil.generateCheckClickItem(getId() + i, context.getString(NAMES[i]), "", locate,
                    VALUES[i].equals(current) ? CheckClickItem.CHECK_STATUS.CHECK : CheckClickItem.CHECK_STATUS.UNCHECK,
                    true, false));
        }
        return list;
    }
}
