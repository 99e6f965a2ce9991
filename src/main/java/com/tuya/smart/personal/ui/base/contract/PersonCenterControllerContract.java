/*
 * The view gets its presenter through setPresenter and renders menu rows, header texts, customer
 * phone and loading state. The presenter side covers menu lists, third-party services and their
 * flag, authorization status per account number, red dots, common config, and opening the personal
 * info, settings and exit screens. In the fragment, updateThirdService and onFamilyChange lead
 * back to getMenuList, and onDestroy releases the presenter when the view goes.
 */
package com.tuya.smart.personal.ui.base.contract;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.ui.base.bean.SingleServiceBean;

import java.util.ArrayList;
import java.util.List;

/** The personal tab (PersonalCenterFragment) and its presenter (PersonalCenterFragmentPresenter). */
public interface PersonCenterControllerContract {

    interface View {
        void setPresenter(Presenter presenter);

        void updateViewWithAdapter(ArrayList<MenuBean> menuBeans);

        void setNickName(String nickName);

        void setUserName(String userName);

        void setCustomerPhone(String phone);

        void updateThirdService(String serviceLabel);

        void onFamilyChange();

        void showLoading();

        void hideLoading();
    }

    interface Presenter {
        void changeAuthorizeStatus(long adAccountNo, boolean authorizeStatus);

        ArrayList<MenuBean> getAfterClickMenuList();

        ArrayList<MenuBean> getMenuList();

        void getThirdService();

        boolean getThirdServiceFlag();

        List<SingleServiceBean> getThirdServiceList();

        void go2ThirdServiceActivity();

        void gotoExitActivity();

        void gotoPersonalInfoActivity();

        void gotoSettingActivity();

        boolean isTemporaryUser();

        void onMenuItemClick(int pos);

        void queryAuthorizeStatus(long adAccountNo);

        void refreshRedDot();

        void requestThirdIntegration();

        void setThirdServiceFlag(boolean thirdServiceFlag);

        void updateCommonConfig();

        void updateMenuList(String url);

        void userInfoUpdate();

        void onDestroy();
    }
}
