/*
 * Shows the camera's picture flip mode as a row whose value text names the current mode. Clicks
 * are handed to the caller's Handler as a message code. The raw mode from getMirrorFlipMode is
 * turned into text by comparing its string form with the dp values of four CameraFlipMode
 * constants. The row id is the FRAME_FLIP action name, and getDisplayableItemClassType combines
 * the name resource label with getDescribe's text.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncMirrorFlip extends DpFunc {

    /**
     * This is the message what code posted on a click; it is assigned in the constructor.
     */
    public int mMsgWhat;

    @Override
    public boolean isSupport() {
        // The manager is dereferenced directly here, so it must be non-null by the time support is
        // queried.
        return mISyteNoCamera.isSupportMirrorFlip();
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // Only CLICK posts the message; CHECK and any other operate type leave the device and
        // handler untouched.
        if (operateType == ICameraFunc.OPERATE_TYPE.CLICK) {
            handler.sendEmptyMessage(mMsgWhat);
        }
    }

    public FuncMirrorFlip(ITuyaMqttCameraDeviceManager _iSyteNoCamera, int _msgWhat) {
        super(_iSyteNoCamera);
        mMsgWhat = _msgWhat;
    }

    @Override
    public String getId() {
        return CameraNotifyModel.ACTION.FRAME_FLIP.name();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_basic_picture_flip;
    }


    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {


        List<IDisplayableItem> basicValueItems = new ArrayList<>();

        basicValueItems.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), getDescribe(context)
                , NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return basicValueItems;
    }

    @Override
    public Object getCurrentValue() {
        return mISyteNoCamera.getMirrorFlipMode();
    }

    @Override
    public String getDescribe(Context context) {
        // String.valueOf turns a null mode into the text "null" instead of throwing, so the later
        // equals calls always run on a non-null string.
        String currentMode = String.valueOf(getCurrentValue());
        // If no constant matches, this empty default is returned and the row shows blank value
        // text.
        String currentMirrorStr = "";

        // The checks run in the order close, horizontal, vertical, rotate 180, and the first dp
        // value equal to the mode decides the text.
        if (CameraFlipMode.CLOSE.getDpValue().equals(currentMode)) {
            currentMirrorStr = context.getString(R.string.ipc_settings_status_off);
        } else if (CameraFlipMode.HORIZONTAL.getDpValue().equals(currentMode)) {
            currentMirrorStr = context.getString(R.string.ipc_settings_flip_horizontal);
        } else if (CameraFlipMode.VERTICAL.getDpValue().equals(currentMode)) {
            currentMirrorStr = context.getString(R.string.ipc_settings_flip_vertical);
        } else if (CameraFlipMode.ROTATE180.getDpValue().equals(currentMode)) {
            currentMirrorStr = context.getString(R.string.ipc_settings_flip_rotate);
        }
        return currentMirrorStr;
    }
}
