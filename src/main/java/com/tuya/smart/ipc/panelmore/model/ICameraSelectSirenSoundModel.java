/*
 * Declares the siren sound page's calls; the chosen sound is passed as a String, not as an enum
 * mode.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The siren sound page's model.
 */
public interface ICameraSelectSirenSoundModel extends IPanelMoreModel {
    void choiceRingSongs(String mode);

    List<IDisplayableItem> getListShowData();

    void onOperate(String tag, ICameraFunc.OPERATE_TYPE type, boolean state);
}
