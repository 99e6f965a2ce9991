package com.tuya.smart.ipc.old.panelmore.model;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

import java.util.List;

/**
 * The sound detection page: its switch and sensitivity.
 */
public interface ISoundCheckModel {
    List<IDisplayableItem> getListShowData();

    void onOperate(String key, ICameraFunc.OPERATE_TYPE type, boolean isChecked);
}
