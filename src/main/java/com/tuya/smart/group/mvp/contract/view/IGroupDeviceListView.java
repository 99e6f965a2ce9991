package com.tuya.smart.group.mvp.contract.view;

import com.tuya.smart.group.bean.GroupDeviceDetailBean;

import java.util.List;

/**
 * The screen that lists the devices a group can hold, to tick them.
 */
public interface IGroupDeviceListView {
    void loadStart();

    void loadFinish();

    void refreshList();

    List<GroupDeviceDetailBean> getDeviceList();

    void updateDeviceList(List<GroupDeviceDetailBean> list);

    void finishActivity();
}
