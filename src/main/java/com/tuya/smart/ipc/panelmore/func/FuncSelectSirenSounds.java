/*
 * Presents three siren sounds as check rows and reports a chosen one as a handler message with
 * code 10008. Unlike the enum-backed choice lists, the values come from the fixed SOUNDS array.
 * modeName labels each value with its number, and the manager's current siren sound decides which
 * row is checked.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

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
 * The siren's sounds ("item_1" ... "item_3"), one check row each (id = this func's id + the sound's
 * value); checking one sends 10008 with that value.
 */
public class FuncSelectSirenSounds extends DpFunc {

    public FuncSelectSirenSounds(ITuyaMqttCameraDeviceManager tuyaCamera) {
        super(tuyaCamera);
    }

    /**
     * The order sets the row layout: item_1 is START, item_2 is MIDDLE and item_3 is END. The
     * values must keep the item_ prefix, because modeName cuts it off by length.
     */
    public static final String[] SOUNDS = {"item_1", "item_2", "item_3"};

    static String modeName(Context context, String value) {
        // Drops the first five characters, the length of "item_", so "item_3" is labelled with
        // "3". The current value passed in by getDescribe is expected to carry the same prefix.
        return context.getString(R.string.ipc_settings_sound_item, value.substring("item_".length()));
    }

    @Override
    public String getId() {
        return "FuncSelectSirenSounds";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_siren_sound;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null && mISyteNoCamera.isSupportSirenSound();
    }

    @Override
    public Object getCurrentValue() {
        return mISyteNoCamera.getSirenSoundValue();
    }

    @Override
    public String getDescribe(Context context) {
        return modeName(context, String.valueOf(getCurrentValue()));
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // substring(21) strips "FuncSelectSirenSounds", so action "FuncSelectSirenSounds" +
        // "item_2" sends "item_2".
        handler.sendMessage(MessageBuilder.getMessage(10008, action.substring(getId().length())));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        String current = String.valueOf(getCurrentValue());
        for (int i = 0; i < SOUNDS.length; i++) {
            String value = SOUNDS[i];
            NormaItem.LOCATE locate = i == 0 ? NormaItem.LOCATE.START : i == SOUNDS.length - 1 ? NormaItem.LOCATE.END : NormaItem.LOCATE.MIDDLE;
            list.add(DelegateUtil.generateCheckClickItem(getId() + value, modeName(context, value), "", locate,
                    value.equals(current) ? CheckClickItem.CHECK_STATUS.CHECK : CheckClickItem.CHECK_STATUS.UNCHECK, true, false));
        }
        return list;
    }
}
