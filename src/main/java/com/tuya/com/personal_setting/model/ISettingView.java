package com.tuya.com.personal_setting.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface ISettingView {
    /** Shows (true) or hides the log-out button; temporary users have none. */
    void updateBtnStatus(boolean show);

    void updateItems(List<MenuBean> menuBeans);
}
