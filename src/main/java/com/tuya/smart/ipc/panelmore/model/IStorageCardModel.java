/*
 * Declares the SD card page's calls: its rows, storage and format progress requests, a card check,
 * formatting, and handlers for clicks, switches and checks.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The SD card page's model.
 */
public interface IStorageCardModel extends IPanelMoreModel {
    String getDevId();

    List<IDisplayableItem> getListShowData();

    void requestSDStorage();

    void requestSDFormatPercent();

    void isExistSDCard();

    void formatSDCard();

    boolean isSDCardRecordSwitch();

    void onOperateClick(String settingCode);

    void onOperateSwitch(String settingCode, boolean isChecked);

    void onOperateCheck(String settingCode, boolean isChecked);
}
