/*
 * Declares the volume page's calls: its device id, its rows, a click on an item, and a slider
 * change.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The speaker volume page's model.
 */
public interface ICameraVoiceVolumeAdjust extends IPanelMoreModel {
    String getDevId();

    List<IDisplayableItem> getListShowData();

    void onOperateClickItem(String type);

    void onProgressChanged(String type, int progress);
}
