/*
 * Declares the ring tone page's calls: apply a chosen DoorBellRingSoundsMode, get the rows to
 * display, and handle an action on a row by its tag.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The doorbell ring tone page's model.
 */
public interface ICameraSelectBellSoundModel extends IPanelMoreModel {
    void choiceRingSongs(DoorBellRingSoundsMode mode);

    List<IDisplayableItem> getListShowData();

    void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state);
}
