/*
 * Declares the motion page's rows, its action routing by setting code, and queries for motion,
 * sound and screen-area support and state.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The motion and sound detection page's model.
 */
public interface IMotionMonitorModel extends IPanelMoreModel {
    String getDevId();

    List<IDisplayableItem> getListShowData();

    void onOperate(String settingCode, ICameraFunc.OPERATE_TYPE type, boolean state);

    boolean isSupportMotionMonitor();

    boolean isMotionMonitorOpen();

    boolean isSupportSoundCheck();

    boolean isSoundOpen();

    boolean isSupportMotionScreen();

    boolean isMotionScreenOpen();

    /**
     * In MotionMonitorModel, this and isMotionScreenOpen both return false.
     */
    boolean getScreenNapShot();
}
