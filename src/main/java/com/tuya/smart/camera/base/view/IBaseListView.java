package com.tuya.smart.camera.base.view;

import android.content.Intent;

import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * A camera settings page: it shows a list of rows, a loading indicator, and opens other pages.
 */
public interface IBaseListView {
    void updateSettingList(List<IDisplayableItem> items);

    void gotoActivity(Intent intent);

    void gotoActivity(Intent intent, int requestCode);

    void showLoading();

    void hideLoading();

    void showToast(int resId);
}
