/*
 * Flattens sections of IMenuBean into one MenuBean list, keeping section order and then item
 * order.
 */
package com.tuya.smart.message.base.utils;

import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/** Turns the message settings' sections of IMenuBean into the MenuBean rows their list shows. */
public class MenuUtils {

    /**
     * Each new MenuBean gets the item's title, tag, target as its uri and switch mode, and keeps
     * the item itself as data; empty input gives an empty list.
     */
    public static List<MenuBean> IMenuBeansChangeToMenuBeans(List<? extends List<IMenuBean>> lists) {
        ArrayList<MenuBean> beans = new ArrayList<>();
        for (List<IMenuBean> section : lists) {
            for (IMenuBean item : section) {
                MenuBean bean = new MenuBean();
                bean.setData(item);
                bean.setTitle(item.getTitle());
                bean.setTag(item.getTag());
                bean.setUri(item.getTarget());
                bean.setSwitchMode(item.getSwitchMode());
                beans.add(bean);
            }
        }
        return beans;
    }
}
