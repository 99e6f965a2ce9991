/*
 * Operations for the personal tab: account names, menu rows, third-party services with a stored
 * flag, authorization status read and set per group id, red dots, common config and user info
 * refresh, and onDestroy to release.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.ui.base.bean.SingleServiceBean;

import java.util.ArrayList;
import java.util.List;

public interface IPersonalCenterModel {
    void changeAuthorizeStatus(long groupId, boolean isOpen);

    String getNickName();

    ArrayList<MenuBean> getPersonalCenterMenuList();

    void getThirdService();

    boolean getThirdServiceFlag();

    List<SingleServiceBean> getThirdServiceList();

    String getUserName();

    void onDestroy();

    void queryAuthorizeStatus(long groupId);

    void requestThirdIntegration();

    void setThirdServiceFlag(boolean flag);

    void updateCommonConfig();

    void updateRedDot();

    void userInfoUpdate();
}
