/*
 * Returns the account page's menu as flat MenuBean rows.
 */
package com.tuya.smart.personal.data;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

public interface IAccountRepository {
    ArrayList<MenuBean> getMenuList();
}
