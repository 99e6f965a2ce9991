/*
 * Declares the night vision page's calls: apply a chosen NightVisionMode, get the rows to display,
 * and handle an action on a row given by its tag.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The night vision page's model.
 */
public interface ICameraNightVisionModeModel extends IPanelMoreModel {
    void chooseNightMode(NightVisionMode mode);

    List<IDisplayableItem> getListShowData();

    void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state);
}
