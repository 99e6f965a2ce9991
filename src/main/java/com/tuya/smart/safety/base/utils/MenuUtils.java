/*
 * Walks the sections in order, skipping null or empty sections and null items, and copies each
 * item's fields into a new MenuBean. An optional callback can then adjust each bean. Divider rows
 * are MenuBeans with only the tag "empty" set. A null input yields an empty list.
 */
package com.tuya.smart.safety.base.utils;

import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the account-and-safety page's sections of IMenuBean into the MenuBean rows its list shows.
 * A section after the first starts with a divider; a section made only of an "empty" spacer is a
 * divider itself.
 */
public class MenuUtils {

    public interface ChangeToMenuBeans {
        void change(MenuBean menuBean, IMenuBean iMenuBean);
    }

    /**
     * Delegates unchanged, so both names give the same result.
     */
    public static List<MenuBean> IPersonalMenuBeansChangeToMenuBeans(List<List<IMenuBean>> lists, ChangeToMenuBeans change) {
        return IMenuBeansChangeToMenuBeans(lists, change);
    }

    public static List<MenuBean> IMenuBeansChangeToMenuBeans(List<List<IMenuBean>> lists, ChangeToMenuBeans change) {
        ArrayList<MenuBean> beans = new ArrayList<>();
        if (lists == null) {
            return beans;
        }
        // first becomes false only at the first non-empty section, so skipped sections never
        // produce a leading divider.
        boolean first = true;
        for (List<IMenuBean> section : lists) {
            if (section == null || section.isEmpty()) {
                continue;
            }
            // For example, sections [A], [B] give A, divider, B. Sections [A], [spacer], [C] give
            // A, spacer, divider, C, because the spacer suppresses only its own divider.
            boolean spacer = section.size() == 1 && section.get(0) != null
                    && "empty".equals(section.get(0).getTag());
            if (!first && !spacer) {
                MenuBean divider = new MenuBean();
                divider.setTag("empty");
                beans.add(divider);
            }
            first = false;
            for (IMenuBean item : section) {
                if (item == null) {
                    continue;
                }
                MenuBean bean = new MenuBean();
                bean.setData(item);
                bean.setTitle(item.getTitle());
                bean.setSubTitle(item.getSubTitle());
                bean.setTag(item.getTag());
                bean.setUri(item.getTarget());
                bean.setIconResId(item.getIconResId());
                bean.setSwitchMode(item.getSwitchMode());
                bean.setTitleColor(item.getTitleColor());
                bean.setItemContentDesc(item.getItemContentDesc());
                bean.setSubTitleContentDesc(item.getSubTitleContentDesc());
                bean.setSwitchBtnContentDesc(item.getSwitchBtnContentDesc());
                // The callback runs after every field is copied, so it can override any of them.
                if (change != null) {
                    change.change(bean, item);
                }
                beans.add(bean);
            }
        }
        return beans;
    }
}
