/*
 * The calls the talk mode page makes on its model: read the rows, pass on a tap or check by row
 * key, and set the mode by its talk value.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

import java.util.List;

/**
 * The talk mode page: one-way or two-way.
 */
public interface ITalkModeModel {
    List<IDisplayableItem> getListShowData();

    void onOperate(String key, ICameraFunc.OPERATE_TYPE type, boolean isChecked);

    void updateDuplex(int talkValue);
}
