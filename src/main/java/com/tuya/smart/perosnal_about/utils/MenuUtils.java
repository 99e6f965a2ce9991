package com.tuya.smart.perosnal_about.utils;

import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * Turns the About page's groups of IMenuBean into the MenuBean rows its list shows.
 */
public class MenuUtils {

    public interface ChangeToMenuBeans {
        void change(MenuBean menuBean, IMenuBean iMenuBean);
    }

    public static List<MenuBean> IMenuBeansChangeToMenuBeans(List<List<IMenuBean>> lists) {
        return com.tuya.smart.personal.base.utils.MenuUtils.IMenuBeansChangeToMenuBeans(lists, null);
    }
}
