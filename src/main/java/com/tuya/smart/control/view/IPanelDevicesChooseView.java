package com.tuya.smart.control.view;

import com.syteno.stencil.bean.RoomUIBean;
import com.tuya.smart.control.bean.PanelDeviceBean;

import java.util.List;

/**
 * The multi-control device picker: rooms as tabs, the devices that can be linked.
 */
public interface IPanelDevicesChooseView {
    void updateData(List<RoomUIBean> roomList, List<PanelDeviceBean> devices);

    void getDataFail(String error);
}
