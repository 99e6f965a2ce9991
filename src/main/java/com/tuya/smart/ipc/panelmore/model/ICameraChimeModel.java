/*
 * Declares the chime page's two calls: get the rows to show, and handle an action on a row given
 * by its tag.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The doorbell chime page's model.
 */
public interface ICameraChimeModel extends IPanelMoreModel {
    List<IDisplayableItem> getListShowData();

    void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state);
}
