package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The ONVIF page's model: its switch, the camera's address and the password row.
 */
public interface ICameraOnvifModel extends IPanelMoreModel {
    List<IDisplayableItem> getShowList();

    void onOperateClickItem(String tag, ICameraFunc.OPERATE_TYPE type, boolean state);

    String getDevId();
}
