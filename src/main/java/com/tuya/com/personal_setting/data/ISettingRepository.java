/*
 * Supplies the list of menu entries the settings screen shows.
 */
package com.tuya.com.personal_setting.data;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface ISettingRepository {
    List<MenuBean> getSettingMenuList();
}
