/*
 * Declares one lookup that returns the About page's MenuBean rows for three boolean flags.
 */
package com.tuya.smart.perosnal_about.data;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface IAboutRepository {
    List<MenuBean> getAboutMenuList(boolean isFaq, boolean isPrivateNeed, boolean isSupportService);
}
