package com.tuya.smart.ipc.panelmore.view;

import java.util.List;

/**
 * A gateway camera's page of its sub-devices.
 */
public interface IGateWayView {
    void updateSubDeviceList(List list);

    void showError();
}
