package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/** The personal info screen as its presenter drives it. */
public interface IPersonalInfoView {
    void updateItemList(List<MenuBean> menuBeans);

    void updateHeadPic(String headPic);

    /** Ask for a new nickname, starting from the current one. */
    void reNickName(String nickName);

    void logoutSuccess();

    void logoutError(String code, String error);
}
