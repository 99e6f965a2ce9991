/*
 * Exposes the camera's low-battery alert threshold as one settings row, visible only when a device
 * manager exists and it reports electric mode support. The row's value text is
 * getElectricLowPowerTipValue with a percent sign appended, and its id is the
 * ELECTRIC_LOW_POWER_TIP action name. onOperate is empty, so operating the row sends nothing to
 * the device from here.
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
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

public class FuncElectricLowPowerTip extends DpFunc {

    public FuncElectricLowPowerTip(ITuyaMqttCameraDeviceManager _iSyteNoCamera) {
        super(_iSyteNoCamera);
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_electric_lowpower_level;
    }


    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> basicValueItems = new ArrayList<>();

        // The threshold is joined to "%" by string concatenation, so a value of 20 shows as "20%".
        // The label comes from getDescribe, which reads the name resource.
        basicValueItems.add(DelegateUtil.generateCheckClickItem(getId(), getDescribe(context),
                mISyteNoCamera.getElectricLowPowerTipValue()+"%", NormaItem.LOCATE.END,
                CheckClickItem.CHECK_STATUS.NONE, true));

        return basicValueItems;
    }

    @Override
    public String getId() {
        // The row id is the enum constant's name, so it stays stable for as long as that constant
        // keeps its name.
        return CameraNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP.name();
    }

    @Override
    public boolean isSupport() {
        // The null check comes first, so a missing manager yields false instead of a
        // NullPointerException.
        return mISyteNoCamera != null && mISyteNoCamera.isSupportElectricMode();
    }

    @Override
    public void onOperate(String action, ICameraFunc.OPERATE_TYPE operateType, boolean isChecked, Handler handler) {

    }

    @Override
    public Object getCurrentValue() {
        return mISyteNoCamera.getElectricLowPowerTipValue();
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(getNameResId());
    }
}
