/*
 * Copies each IMenuBean's title and subtitle into a new MenuBean, keeping their order, for screens
 * that show MenuBean rows.
 */
package com.tuya.smart.panel.base.utils;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns info lines into the list items the screens show.
 */
public final class MenuUtils {
    private MenuUtils() {
    }

    /**
     * All other fields are dropped. An empty list gives an empty list, and a null list throws
     * NullPointerException.
     */
    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeen(List<IMenuBean> beans) {
        ArrayList<MenuBean> list = new ArrayList<>();
        for (IMenuBean bean : beans) {
            MenuBean menuBean = new MenuBean();
            menuBean.setTitle(bean.getTitle());
            menuBean.setSubTitle(bean.getSubTitle());
            list.add(menuBean);
        }
        return list;
    }
}
