/*
 * Lets other code push door-record rows into a view and signal that a refresh has finished.
 */
package com.tuya.smart.xhzj_home_ui.view;

import com.tuya.smart.xhzj_home_ui.bean.SmartWalkRecordUIBean;

import java.util.ArrayList;

public interface ISmartDoorRecordView {

    void updateList(ArrayList<SmartWalkRecordUIBean> list);

    void refreshFinish();
}
