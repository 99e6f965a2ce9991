/*
 * Presents the picture flip modes as check rows and reports a chosen mode through a handler
 * message whose code is given at construction. Both the description and the item builder compare
 * each CameraFlipMode data-point value with the manager's current mirror-flip mode, converted to a
 * string. onOperate relies on row ids being getId() followed by the mode's value, which is what
 * the item builder produces.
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

import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import unnamed.MessageBuilder;

/**
 * The picture flip modes, one check row each (id = this func's id + the mode's data-point value);
 * checking one sends the func's message with that value.
 */
public class FuncReversalMode extends DpFunc {

    public int mMsgWhat;

    public FuncReversalMode(ITuyaMqttCameraDeviceManager tuyaCamera, int msgWhat) {
        super(tuyaCamera);
        mMsgWhat = msgWhat;
    }

    /**
     * Maps a flip mode to its label. Any mode other than the three named cases falls to the
     * default branch and shows the off label.
     */
    private static int nameOf(CameraFlipMode mode) {
        switch (mode) {
            case HORIZONTAL:
                return R.string.ipc_settings_flip_horizontal;
            case VERTICAL:
                return R.string.ipc_settings_flip_vertical;
            case ROTATE180:
                return R.string.ipc_settings_flip_rotate;
            default:
                return R.string.ipc_settings_status_off;
        }
    }

    @Override
    public String getId() {
        return "FuncReversalMode";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_picture_flip;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera != null && mISyteNoCamera.isSupportMirrorFlip();
    }

    @Override
    public Object getCurrentValue() {
        return mISyteNoCamera.getMirrorFlipMode();
    }

    @Override
    public String getDescribe(Context context) {
        // The first mode whose value matches the current value names the description. If no mode
        // matches, the picture flip title is shown instead.
        String current = String.valueOf(getCurrentValue());
        for (CameraFlipMode mode : CameraFlipMode.values()) {
            if (mode.getDpValue().equals(current)) {
                return context.getString(nameOf(mode));
            }
        }
        return context.getString(getNameResId());
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // substring(16) removes "FuncReversalMode", so action "FuncReversalMode" + v sends v
        // unchanged as a String, unlike the PIR list, which sends an Integer.
        handler.sendMessage(MessageBuilder.getMessage(mMsgWhat, action.substring(getId().length())));
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        String current = String.valueOf(getCurrentValue());
        CameraFlipMode[] modes = CameraFlipMode.values();
        for (int i = 0; i < modes.length; i++) {
            String value = modes[i].getDpValue();
            // The first row is START, the last is END and any rows between are MIDDLE, so the rows
            // draw as one grouped block.
            NormaItem.LOCATE locate = i == 0 ? NormaItem.LOCATE.START : i == modes.length - 1 ? NormaItem.LOCATE.END : NormaItem.LOCATE.MIDDLE;
            list.add(DelegateUtil.generateCheckClickItem(getId() + value, context.getString(nameOf(modes[i])), "", locate,
                    value.equals(current) ? CheckClickItem.CHECK_STATUS.CHECK : CheckClickItem.CHECK_STATUS.UNCHECK, true, false));
        }
        return list;
    }
}
