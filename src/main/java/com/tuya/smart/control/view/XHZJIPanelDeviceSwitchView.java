/*
 * Declares the callbacks a panel view implements to end its loading state and to receive three
 * separate menu lists: datapoint items, multi-control group items and associated-task items.
 */
package com.tuya.smart.control.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.control.bean.XHZJMenuSwitchBean;

import java.util.List;

public interface XHZJIPanelDeviceSwitchView extends IView {
    void panelHideLoading();

    void updateDatapointsItemList(List<XHZJMenuSwitchBean> menuItems);

    void updateMcGroupsItemList(List<XHZJMenuSwitchBean> menuItems);//联控组

    void updateParentRulesItemList(List<XHZJMenuSwitchBean> menuItems);//关联任务
}
