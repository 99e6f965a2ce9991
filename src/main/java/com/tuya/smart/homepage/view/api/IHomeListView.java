/*
 * Declares the callbacks that drive a device-list screen: loading and refresh states, the home's
 * name, room tabs with their cards, network tips, toasts and closing the screen. isForeground lets
 * the caller ask whether the screen is showing.
 */
package com.tuya.smart.homepage.view.api;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

/**
 * A screen that shows the home's device list (rooms as tabs, devices and groups as cards).
 */
public interface IHomeListView {
    void startDeviceDiscovery();

    void updateHeadPic();

    void showUpdateBt(boolean isUpdate);

    void loadStart();

    void hideLoading();

    void loadFinish();

    void updateToolbar(boolean isShow);

    void updateFamilyName(String familyName);

    void updateDashboard(boolean isShowWheatear);

    /**
     * Rooms and cards arrive together with the home's properties, so one call refreshes the whole
     * list.
     */
    void updateData(HomeProperty property, List<RoomUIBean> roomUIBeans, List<HomeItemUIBean> homeItemUIBeans);

    void updateNoneDataByError();

    void onFamilyUpdated();

    void showToast(String message);

    void showNetWorkTipView(int labelId);

    void hideNetWorkTipView();

    void setIpcPreviewVisible(boolean visible);

    void clearUICache();

    void finishActivity();

    boolean isForeground();

    void showLoading();

    void showLoading(int text);

    void showToast(int text);

    void onRequestFailure(String code, String message);
}
