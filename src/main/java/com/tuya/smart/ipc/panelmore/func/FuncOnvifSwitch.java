/*
 * Supplies the ONVIF switch row and forwards its toggles to the camera manager. isSupport gates
 * the row on the manager's ONVIF support, the row is built as one standalone switch whose checked
 * state is read from isOnvifOpen, and a toggle is passed straight to enableOnvif.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ONVIF on/off switch, shown as a standalone single row.
 */
public class FuncOnvifSwitch extends DpFunc {


    public FuncOnvifSwitch(ITuyaMqttCameraDeviceManager _iSyteNoCamera) {
        super(_iSyteNoCamera);
    }

    /**
     * The simple class name is the row's tag, which a model compares against the tag of a tapped
     * row to find this func.
     */
    @Override
    public String getId() {
        return FuncOnvifSwitch.class.getSimpleName();
    }

    @Override
    public int getNameResId() {
        // Zero means no name resource; the label comes from getDescribe instead.
        return 0;
    }

    @Override
    public boolean isSupport() {
        // The null-manager guard also protects the isSoundCheckOpen read when the items are
        // built.
        return mISyteNoCamera != null && mISyteNoCamera.isSupportOnvif();
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {
        // Only the new checked state is used; the camera manager sends it to the camera.
        mISyteNoCamera.enableOnvif(isChecked);
    }

    @Override
    public Object getCurrentValue() {
        // The switch state is read from isOnvifOpen when the row is built, not from this value.
        return "";
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_settings_onvif);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> basicDetectionItems = new ArrayList<>();
        // The checked state is taken once, when the row is built; a later camera change shows only
        // after the list is rebuilt.
        IDisplayableItem detectionSwitch = DelegateUtil.generateSwitchItem(getId(), getDescribe(context), NormaItem.LOCATE.SINGLE, mISyteNoCamera.isOnvifOpen());
        basicDetectionItems.add(detectionSwitch);
        return basicDetectionItems;
    }
}
