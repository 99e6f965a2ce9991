/*
 * Declares the work mode page's calls: apply a chosen CameraWorkMode, get the rows to display, and
 * handle an action on a row by its tag.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The work mode page's model.
 */
public interface ICameraWorkModeModel extends IPanelMoreModel {
    void chooseWorkMode(CameraWorkMode mode);

    List<IDisplayableItem> getListShowData();

    void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state);
}
