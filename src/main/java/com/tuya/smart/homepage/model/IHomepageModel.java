/*
 * Declares the home page model contract. It fixes a block of message codes and two negative
 * placeholder room ids. It declares getters for the home item and room UI bean lists and a
 * FamilyHomeDataManager.OnDataGetListener. It also declares methods for loading data, BLE state,
 * style, switching family by home id, device limits and family role. Implementations hold the
 * state these methods share.
 */
package com.tuya.smart.homepage.model;

import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.bean.Style;

import java.util.List;

public interface IHomepageModel {

    /**
     * The message codes are consecutive offsets from this base, running from 9091 for
     * MSG_DATA_UPDATE up to 9098 for MSG_START_BLE_SCAN, so a new code should take the next unused
     * offset.
     */
    int MSG_DATA_UPDATE = 9091;
    int MSG_REQUEST_BLE_PERMISSION = MSG_DATA_UPDATE + 1;
    int MSG_DATA_REQUEST_FAIL = MSG_DATA_UPDATE + 2;
    int MSG_SHOW_HOME_FUNC_MANAGER = MSG_DATA_UPDATE + 3;
    int MSG_SHOW_DASHBOARD = MSG_DATA_UPDATE + 4;
    int MSG_CONFIG_FAILED = MSG_DATA_UPDATE + 5;
    int MSG_CONFIG_SUCCESS = MSG_DATA_UPDATE + 6;
    int MSG_START_BLE_SCAN = MSG_DATA_UPDATE + 7;


    List<HomeItemUIBean> getHomeUIBeanList();

    List<RoomUIBean> getRoomUIBeanList();


    FamilyHomeDataManager.OnDataGetListener getListener();

    void updateCacheData();



    void requestDataFirstLoad();

    void requestData();

    void requestWarnData();

    boolean isBLEPermissionAllowed();

    boolean isBLEEnable();

    void shiftStyle();

    Style getCurrentStyle();


    void shiftFamily(long homeId);

    long getCurrentCacheFamilyId();

    void queryDeviceAllowMaxNum();

    void updateBLEStatus(boolean enable, boolean permission);

    void requestConfig();

    long getReachedTheLimitNum();

    boolean isInCurrentFamilyAdmin();

    void getLocalDeviceList();

    /**
     * 数据曝光
     */
    void updateShownData(List<HomeItemUIBean> homeItemUIBeans, HomeItemUIBean homeItemUIBean, boolean isChecked);

    /**
     * 请求可用家庭
     */
    void requestAvailableFamilies();


    /**
     * 当前用户在家庭列表中可用角色
     */
    int getCurrentFamilyRole();


    // 虚拟类型，分别代表 全屋设备和单独房间 的两个虚拟id
    int ID_ALL_DEVICE_MOCK_ROOM = -1;
    int ID_ALL_DEVICE_IN_ROOM_MOCK_ROOM = -2;

    /**
     * 计算 耗时
     */
    long costAUpdateRequest(long time);

    /**
     * Declared as Object, so callers have to cast the result to the bean type they expect for the
     * clicked item.
     */
    Object getClickData(HomeItemUIBean homeItemUIBean);
}
