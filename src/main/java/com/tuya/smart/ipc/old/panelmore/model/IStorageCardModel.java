package com.tuya.smart.ipc.old.panelmore.model;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The SD card page: its rows, the card's state and space, formatting and its progress.
 */
public interface IStorageCardModel {
    List<IDisplayableItem> getListShowData();

    void requestSDStorage();

    void requestSDFormatPercent();

    void isExistSDCard();

    void formatSDCard();

    void onOperateClick(String key);

    void onOperateSwitch(String key, boolean isChecked);

    void onOperateCheck(String key, boolean isChecked);
}
