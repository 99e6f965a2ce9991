package com.tuya.smart.personalsdk.usecase;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/** The personal tab's menu and what a tap on one of its rows does. */
public interface ITuyaMyPageUseCase {
    void executeMenuBean(MenuBean menu);

    ArrayList<MenuBean> getMenuList();
}
