package com.tuya.smart.personal.base.utils;

import com.syteno.stencil.bean.BorderBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the menu builders' groups of IMenuBean into the flat MenuBean rows a list shows.
 */
public class MenuUtils {

    /** Per-row hook: fills in what a screen adds to a row (event name, red dot). */
    public interface ChangeToMenuBeans {
        void change(MenuBean menuBean, IMenuBean iMenuBean);
    }

    /**
     * Groups become rows separated by a divider row (a MenuBean with no data); inside a group rows
     * are split by thin lines, the group's last row by a full one.
     */
    public static List<MenuBean> IMenuBeansChangeToMenuBeans(List<List<IMenuBean>> lists, ChangeToMenuBeans change) {
        return convert(lists, change, true);
    }

    /** Same rows without divider rows between the groups. */
    public static List<MenuBean> IPersonalMenuBeansChangeToMenuBeans(List<List<IMenuBean>> lists, ChangeToMenuBeans change) {
        return convert(lists, change, false);
    }

    public static MenuBean toMenuBean(IMenuBean iMenuBean, ChangeToMenuBeans change) {
        MenuBean menuBean = new MenuBean();
        menuBean.setData(iMenuBean);
        menuBean.setTitle(iMenuBean.getTitle());
        menuBean.setSubTitle(iMenuBean.getSubTitle());
        menuBean.setIconResId(iMenuBean.getIconResId());
        menuBean.setTag(iMenuBean.getTag());
        menuBean.setUri(iMenuBean.getTarget());
        menuBean.setIcon(iMenuBean.getIcon());
        menuBean.setTitleSize(iMenuBean.getTitleSize());
        menuBean.setTitleColor(iMenuBean.getTitleColor());
        menuBean.setSwitchMode(iMenuBean.getSwitchMode());
        menuBean.setItemContentDesc(iMenuBean.getItemContentDesc());
        menuBean.setSubTitleContentDesc(iMenuBean.getSubTitleContentDesc());
        menuBean.setSwitchBtnContentDesc(iMenuBean.getSwitchBtnContentDesc());
        if (change != null) {
            change.change(menuBean, iMenuBean);
        }
        return menuBean;
    }

    private static List<MenuBean> convert(List<List<IMenuBean>> lists, ChangeToMenuBeans change, boolean dividers) {
        ArrayList<MenuBean> menuBeans = new ArrayList<>();
        if (lists == null) {
            return menuBeans;
        }
        for (List<IMenuBean> group : lists) {
            if (group == null || group.isEmpty()) {
                continue;
            }
            if (dividers && !menuBeans.isEmpty()) {
                MenuBean divider = new MenuBean();
                divider.setDivider(true);
                menuBeans.add(divider);
            }
            for (int i = 0; i < group.size(); i++) {
                IMenuBean iMenuBean = group.get(i);
                if (iMenuBean == null) {
                    continue;
                }
                MenuBean menuBean = toMenuBean(iMenuBean, change);
                boolean last = i == group.size() - 1;
                menuBean.setBorderBean(new BorderBean(last, !last));
                menuBeans.add(menuBean);
            }
        }
        return menuBeans;
    }
}
