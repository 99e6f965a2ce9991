/*
 * Declares the basic functions page's calls: its device id, its rows, a function looked up by id,
 * and starting a calibration.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The basic functions page's model.
 */
public interface ICameraFuncModel extends IPanelMoreModel {
    String getDevId();

    List<IDisplayableItem> getListShowData();

    ICameraFunc getCameraFuncById(String id);

    void startCalibrate();
}
