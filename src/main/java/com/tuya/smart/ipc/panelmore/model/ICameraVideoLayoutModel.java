/*
 * Declares the video layout page's calls, implemented by CameraVideoLayoutModel, which sends a
 * chosen VideoLayoutMode to the camera and routes a row action by its tag.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The video layout page's model.
 */
public interface ICameraVideoLayoutModel extends IPanelMoreModel {
    void chooseVideoLayoutMode(VideoLayoutMode mode);

    List<IDisplayableItem> getListShowData();

    void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state);
}
