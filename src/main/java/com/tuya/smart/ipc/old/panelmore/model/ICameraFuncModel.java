package com.tuya.smart.ipc.old.panelmore.model;

import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

import java.util.List;

/**
 * The camera's functions page: its rows, a function by id, and the night light choice.
 */
public interface ICameraFuncModel {
    void chooseNightMode(NightStatusMode nightModel);

    ICameraFunc getCameraFuncById(String id);

    List<IDisplayableItem> getListShowData();
}
