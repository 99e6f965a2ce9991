/*
 * Callbacks a push-setting presenter uses to drive its screen: loading state, closing with a
 * refresh, and showing the loaded settings.
 */
package com.tuya.smart.xhzj_home_ui.view;

import com.tuya.smart.xhzj_home_ui.bean.SmartPassCarePushSettingBean;

public interface SmartPassCarePushSettingView {


    void showLoading();

    void hideLoading();

    void closeAndRefresh();

    void updateDate(SmartPassCarePushSettingBean bean);

}
