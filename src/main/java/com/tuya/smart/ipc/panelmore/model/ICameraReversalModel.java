/*
 * Declares the flip page's calls: apply a chosen CameraFlipMode, get the rows to display, and
 * handle an action on a row by its tag.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The picture flip page's model.
 */
public interface ICameraReversalModel extends IPanelMoreModel {
    void chooseReversalMode(CameraFlipMode mode);

    List<IDisplayableItem> getListShowData();

    void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state);
}
