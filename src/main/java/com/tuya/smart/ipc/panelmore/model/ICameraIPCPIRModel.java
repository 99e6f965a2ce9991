package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The PIR sensitivity page's model (a camera's passive infrared sensor, 0-100).
 */
public interface ICameraIPCPIRModel extends IPanelMoreModel {
    List<IDisplayableItem> getListShowData();

    void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state);

    void setPIRSensitivity(String id, int progress);
}
