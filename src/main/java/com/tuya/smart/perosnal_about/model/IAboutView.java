package com.tuya.smart.perosnal_about.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/** The About screen as its presenter drives it. */
public interface IAboutView {
    void updateViewWithAdapter(List<MenuBean> list);

    /** Rebuild the menu (developer mode or version state changed). */
    void updateMenuList();

    /** Developer mode could not be switched on; the reason is shown. */
    void resetDeveloper(boolean success, String message);

    void showLoading();

    void hideLoading();
}
