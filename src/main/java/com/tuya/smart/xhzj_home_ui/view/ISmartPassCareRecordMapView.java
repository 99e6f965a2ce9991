/*
 * View callbacks for the care record screen: loading indicators, refresh completion, and replacing
 * its list with month-grouped record beans.
 */
package com.tuya.smart.xhzj_home_ui.view;

import com.tuya.smart.xhzj_home_ui.bean.SmartPassCareRecordMapUiBean;

import java.util.ArrayList;

public interface ISmartPassCareRecordMapView {

    void hideLoading();

    void showLoading();

    void refreshFinish();

    void updateLists(ArrayList<SmartPassCareRecordMapUiBean> list);
}
