/*
 * Declares the talk mode page's calls; unlike most page models here, it does not extend
 * IPanelMoreModel.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The talk mode page's model.
 */
public interface ICameraTalkModeModel {
    List<IDisplayableItem> getListShowData();

    void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state);

    void updateDuplex(int talkValue);
}
