package com.tuya.smart.ipc.old.panelmore.view;

import android.content.Intent;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * A settings page showing a list of rows, a loading indicator, and opening other pages.
 */
public interface IBaseListView {
    void updateSettingList(List<IDisplayableItem> items);

    void gotoActivity(Intent intent);

    void showLoading();

    void hideLoading();
}
