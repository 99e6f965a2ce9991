/*
 * Automation switch that turns siren triggering on or off through mISyteNoCamera held by DpFunc.
 * It renders a section title and one switch whose state is read live from the device, and it
 * forwards each toggle straight to the device.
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

public class FuncTriggerSirenSwitch extends DpFunc {

    public FuncTriggerSirenSwitch(ITuyaMqttCameraDeviceManager iTuyaMqttCameraDeviceManager) {
        super(iTuyaMqttCameraDeviceManager);
    }

    @Override
    public String getId() {
        return "FuncTriggerSirenSwitch";
    }

    @Override
    public void onOperate(String s, ICameraFunc.OPERATE_TYPE operateType, boolean result, Handler handler) {
        // Only the toggle result is sent; the handler is ignored, so no message is posted back.
        mISyteNoCamera.enableTriggerSire(result);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_trigger_siren;
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_settings_trigger_siren);
    }

    @Override
    public boolean isSupport() {

        // A null device manager hides the entry instead of throwing.
        return mISyteNoCamera != null && mISyteNoCamera.isSupportTriggerSiren();
    }

    @Override
    public Object getCurrentValue() {

        // Returns no value; the switch state is read in getDisplayableItemClassType.
        return null;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();

        // Inserting at index 0 of an empty list puts the section title first.
        list.add(0, DelegateUtil.generateTitleItem("", context.getString(R.string.ipc_settings_auto)));
        list.add(DelegateUtil.generateSwitchItem(
                getId()
                , getDescribe(context)
                , NormaItem.LOCATE.SINGLE
                , mISyteNoCamera.isTriggerSireOpen()));

        return list;
    }

}
