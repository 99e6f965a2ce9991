/*
 * Declares what the anti-flicker settings page calls on its model: apply a chosen AntiFlickerMode,
 * get the rows to show, and handle an action on a row by its tag.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The anti-flicker page's model.
 */
public interface ICameraAntiFlickerModel extends IPanelMoreModel {
    void chooseAntiFlickerMode(AntiFlickerMode mode);

    List<IDisplayableItem> getListShowData();

    void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state);
}
