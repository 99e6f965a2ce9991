/*
 * Presents the four PIR levels as check rows and turns a tap into a handler message.
 * getCurrentValue reads the level from the camera manager, and the item builder marks the row
 * whose level data-point value equals it as a string. onOperate recovers the tapped level index by
 * parsing the row id after getId(), so it relies on the ids that the item builder produces.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;

/**
 * The PIR levels off, low, middle, high, one check row each (id = this func's id + the level 0-3);
 * checking one sends 1000 with the level.
 */
public class FuncPIRChoose extends DpFunc {

    /**
     * MODES and NAMES are parallel arrays: index i picks both the level and its label, so the two
     * arrays must keep the same length and order.
     */
    private static final PIRMode[] MODES = {PIRMode.CLOSE, PIRMode.LOW, PIRMode.MID, PIRMode.HIGH};
    private static final int[] NAMES = {R.string.ipc_settings_status_off, R.string.ipc_settings_status_low,
            R.string.ipc_settings_status_mid, R.string.ipc_settings_status_high};

    public FuncPIRChoose(ITuyaMqttCameraDeviceManager tuyaCamera) {
        super(tuyaCamera);
    }

    @Override
    public String getId() {
        return "FuncPIRChoose";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_pir;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null && mISyteNoCamera.isSupportPIR();
    }

    @Override
    public Object getCurrentValue() {
        return mISyteNoCamera.getPIR();
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // Row ids are getId() plus the index, so for action "FuncPIRChoose2" substring(13) gives
        // "2" and the message carries Integer 2. A suffix that is not a decimal integer makes
        // Integer.valueOf throw NumberFormatException.
        handler.sendMessage(MessageBuilder.getMessage(1000, (Object) Integer.valueOf(action.substring(getId().length()))));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        String current = String.valueOf(getCurrentValue());
        for (int i = 0; i < MODES.length; i++) {
            // With four modes the rows get START, MIDDLE, MIDDLE and END, so the list is drawn as
            // one grouped block.
            NormaItem.LOCATE locate = i == 0 ? NormaItem.LOCATE.START : i == MODES.length - 1 ? NormaItem.LOCATE.END : NormaItem.LOCATE.MIDDLE;
            list.add(DelegateUtil.generateCheckClickItem(getId() + i, context.getString(NAMES[i]), "", locate,
                    MODES[i].getDpValue().equals(current) ? CheckClickItem.CHECK_STATUS.CHECK : CheckClickItem.CHECK_STATUS.UNCHECK,
                    true, false));
        }
        return list;
    }
}
