/*
 * Lists every video layout the camera can use as a check row and sends the layout the user picks.
 * Each row's id is getId() followed by that layout's data-point value. onOperate strips the prefix
 * back off and sends the value with message 17020. The current value comes from the camera manager
 * kept in DpFunc, so both building the list and describing the value need that manager.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageBuilder;

/**
 * The video layouts, one check row each (id = this func's id + the layout's data-point value);
 * checking one sends 17020 with that value as a number.
 */
public class FuncVideoLayoutChoose extends DpFunc {

    public FuncVideoLayoutChoose(ITuyaMqttCameraDeviceManager tuyaCamera) {
        super(tuyaCamera);
    }

    /**
     * Compares by equals against each mode's data-point value. An unknown value, including "null",
     * gives an empty label.
     */
    static String modeName(Context context, String dpValue) {
        if (VideoLayoutMode.ALL.getDpValue().equals(dpValue)) {
            return context.getString(R.string.ipc_video_layout_all);
        } else if (VideoLayoutMode.FULL.getDpValue().equals(dpValue)) {
            return context.getString(R.string.ipc_video_layout_full);
        } else if (VideoLayoutMode.ZOOM.getDpValue().equals(dpValue)) {
            return context.getString(R.string.ipc_video_layout_zoom);
        }
        return "";
    }

    @Override
    public String getId() {
        return "FuncVideoLayoutChoose";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_video_layout;
    }

    @Override
    public boolean isSupport() {
        // A func built without a camera manager reports no support, so it is never shown.
        return mISyteNoCamera != null && mISyteNoCamera.isSupportVideoLayout();
    }

    @Override
    public Object getCurrentValue() {
        // Returns the raw value of whatever type the manager keeps. Callers compare it only
        // through String.valueOf.
        return mISyteNoCamera.getVideoLayoutMode();
    }

    @Override
    public String getDescribe(Context context) {
        // String.valueOf lets a numeric or null value match the string data-point values. A null
        // value becomes "null", which matches no mode and so shows an empty description.
        return modeName(context, String.valueOf(getCurrentValue()));
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // The action must be this func's id followed by decimal digits; any other suffix makes
        // Integer.valueOf throw NumberFormatException. Removing getId().length() characters leaves
        // only the value: "FuncVideoLayoutChoose" plus "2" gives the Integer 2.
        handler.sendMessage(MessageBuilder.getMessage(17020, Integer.valueOf(action.substring(getId().length()))));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        String current = String.valueOf(getCurrentValue());
        VideoLayoutMode[] modes = VideoLayoutMode.values();
        for (int i = 0; i < modes.length; i++) {
            String value = modes[i].getDpValue();
            // Sets the row shape by position: the first mode is START, the last is END and any
            // others are MIDDLE. With three modes this gives START, MIDDLE, END; a single mode
            // gets START.
            NormaItem.LOCATE locate = i == 0 ? NormaItem.LOCATE.START : i == modes.length - 1 ? NormaItem.LOCATE.END : NormaItem.LOCATE.MIDDLE;
            // A row is checked only when its value equals the current value as a string. The row
            // id is the prefix that onOperate later parses.
            list.add(DelegateUtil.generateCheckClickItem(getId() + value, modeName(context, value), "", locate,
                    value.equals(current) ? CheckClickItem.CHECK_STATUS.CHECK : CheckClickItem.CHECK_STATUS.UNCHECK, true, false));
        }
        return list;
    }
}
