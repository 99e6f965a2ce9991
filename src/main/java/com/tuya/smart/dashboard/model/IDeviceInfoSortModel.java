/*
 * Contract for handing a reordered list of readings on to be stored.
 */
package com.tuya.smart.dashboard.model;

import com.tuya.smart.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

public interface IDeviceInfoSortModel {
    void sortDeviceInfo(ArrayList<DashBoardBean> beans);
}
