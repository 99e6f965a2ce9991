/*
 * Contract of the device-list repository behind the home page. Callers load data on first use or
 * on request, switch the family or style, and read the card and room lists. Bluetooth state goes
 * in through updateBLEStatus and can be read back. onDestroy ends the repository's use.
 */
package com.tuya.smart.homepage.model;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.bean.Style;

import java.util.List;

/**
 * The device-list data of the current home (cards, rooms, style, BLE state).
 */
public interface IDeviceListRepo {
    Style getCurrentStyle();

    List<HomeItemUIBean> getHomeUIBeanList();

    void requestAvailableFamilies();

    boolean isInCurrentFamilyAdmin();

    void requestData();

    long costAUpdateRequest(long currentTime);

    List<RoomUIBean> getRoomUIBeanList();

    void requestDataFirstLoad();

    void shiftFamily(long nowFamilyId);

    void getLocalDeviceList();

    void shiftStyle();

    void requestWarnData();

    Object getClickData(HomeItemUIBean uiBean);

    long getCurrentCacheFamilyId();

    void updateShownData(List<HomeItemUIBean> childDataList, HomeItemUIBean parentData, boolean isShow);

    void updateBLEStatus(boolean isOpen, boolean hasPermission);

    void updateCacheData();

    boolean isBLEPermissionAllowed();

    boolean isBLEEnable();

    int getCurrentFamilyRole();

    void onDestroy();
}
