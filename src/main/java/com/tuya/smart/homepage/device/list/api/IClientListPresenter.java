/*
 * Declares the contract for a device-list presenter that reacts to user actions on the home device
 * list, such as item clicks, long presses, shortcut taps, style switches and add-device or
 * management entries, and that supplies list data and the current home role to the view.
 */
package com.tuya.smart.homepage.device.list.api;

import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.Style;

import java.util.List;

/**
 * presenter for client to handle local action event and send data to view
 */
public interface IClientListPresenter {


    Style getCurStyle();

    void onShiftStyle();

    void onDeviceShortcutsBottomDialog(List<ClientDpUiBean> clientDpUiBeans);

    void onSwitchClick(HomeItemUIBean homeItemUIBean);

    void onDeviceShortcutsClick(ClientDpUiBean clientDpUiBean);

    void onClientOrderClick();

    void onRoomManagerClick();

    void onShareDevManagerClick();

    void onItemLongPressed(HomeItemUIBean uiBean);

    void onItemClick(HomeItemUIBean uiBean);

    void onShowUsefulTools(HomeItemUIBean uiBean);

    /**
     * Overload of the single-item form that also receives a list of items along with the selected
     * one.
     */
    void onShowUsefulTools(List<HomeItemUIBean> uiBeans, HomeItemUIBean uiBean);

    void onAddDeviceClick();

    void requestListData();

    int getCurrentHomeRole();

    void requestListDataAtInit();

    /**
     * The presenter keeps the supplied holder and returns it from getRoomIdHolder.
     */
    void setRoomIdHolder(IRoomIdHolder roomIdHolder);

    IRoomIdHolder getRoomIdHolder();
}
