/*
 * Declares what the About screen's model offers: the menu rows for three flags, teardown, and
 * cancelling or forcing the app update.
 */
package com.tuya.smart.perosnal_about.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface IAboutModel {
    List<MenuBean> getAboutMenuList(boolean isShowService, boolean isShowPrivacy, boolean noTitles);

    void onDestroy();

    void cancelUpdateApk();

    void forceUpdateApk();
}
