/*
 * View callbacks for showing a list of care beans and toggling a loading indicator.
 */
package com.tuya.smart.xhzj_home_ui.view;

import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareBean;

import java.util.ArrayList;

public interface ISmartPassCareView {

    void updateList(ArrayList<SmartPassCareBean> list);

    void showLoading();

    void hideLoading();
}
